/*
 * Dialog button handler that cancels the dialog, which also runs any cancel listener set on it;
 * the fragment argument is ignored.
 */
package app.training.dialog;

import android.content.DialogInterface;

import com.telbetia.health.trainingnew.setupinfo.SetupTrainingFragment;

public class TrainingCancelListener implements DialogInterface.OnClickListener {
    public TrainingCancelListener(SetupTrainingFragment setupTrainingFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
