/*
 * Closes the Dialog given to the constructor whenever the clicked view fires. Only the dialog is
 * stored; the activity argument is not kept.
 */
package app.settings.dialog;

import android.app.Dialog;
import android.view.View;

import com.telbetia.health.slcsetting.AppSettingActivity;

public class CancelListener implements View.OnClickListener {


    public CancelListener(AppSettingActivity activity,
                          Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View btn) {
        dialog.dismiss();
    }

    public final Dialog dialog;
}
