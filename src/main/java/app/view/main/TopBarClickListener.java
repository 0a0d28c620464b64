/*
 * Sends every click it receives to the fragment's backClickListener.onBackClick. That listener
 * must be set before the first click.
 */
package app.view.main;

import android.view.View;

import com.telbetia.health.customview.TopBarFragment;

public class TopBarClickListener implements View.OnClickListener {
    public final TopBarFragment fragment;

    public void onClick(View view) {
        fragment.backClickListener.onBackClick();
    }

    public TopBarClickListener(TopBarFragment topBarFragment) {
        fragment = topBarFragment;
    }
}
