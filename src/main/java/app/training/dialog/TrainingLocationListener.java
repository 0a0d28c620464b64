/*
 * Dialog button handler that opens the system location settings screen, launching it through the
 * training setup fragment it holds.
 */
package app.training.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.telbetia.health.trainingnew.setupinfo.SetupTrainingFragment;

public class TrainingLocationListener implements DialogInterface.OnClickListener {
    public final SetupTrainingFragment fragment;

    public TrainingLocationListener(SetupTrainingFragment setupTrainingFragment) {
        this.fragment = setupTrainingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Launching through the fragment requires it to be attached to an activity when the button
        // is pressed; otherwise startActivity throws.
        this.fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
