/*
 * Stateless dialog button handler that dismisses the dialog without cancelling it; one shared
 * instance is built in the static initializer.
 */
package app.training.dialog;

import android.content.DialogInterface;

import com.telbetia.health.trainingnew.setupinfo.SetupTrainingFragment;

public final class TrainingDismissListener implements DialogInterface.OnClickListener {
    public static final TrainingDismissListener instance;
    @Override
    public final void onClick(DialogInterface di, int which) {
        di.dismiss();
    }
    static {
        instance = new TrainingDismissListener();
    }
}
