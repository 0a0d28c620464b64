/*
 * Dismisses the held Dialog on each click of the view it is attached to. The activity argument is
 * not stored.
 */
package app.settings.dialog;

import android.app.Dialog;
import android.view.View;

import com.telbetia.health.slcsetting.AppSettingActivity;

public class CloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public CloseListener(final AppSettingActivity activity,
            Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
