/*
 * Handles clicks on the heart-rate view. A click casts the view's callback to NewMainFragment and
 * asks its navigator to start CameraActivity, so the callback must be that fragment or the cast
 * throws.
 */
package app.heart;

import android.view.View;

import com.telbetia.health.slcmain.NewMainFragment;
import com.telbetia.heart.CameraActivity;
import com.telbetia.heart.HeartRateMainView;

public class HeartRateClickListener implements View.OnClickListener {

    public final HeartRateMainView view;

    public HeartRateClickListener(HeartRateMainView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        ((NewMainFragment) this.view.callback).navigator.startTargetActivity(CameraActivity.class);
    }
}
