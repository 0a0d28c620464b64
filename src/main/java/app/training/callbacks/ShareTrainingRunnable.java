/*
 * Opens the share screen for a finished training. It passes the training type and the values
 * currently shown on DoneMapTraining's text views as string extras, together with the map snapshot
 * bytes.
 */
package app.training.callbacks;

import android.content.Intent;
import android.os.Bundle;

import com.telbetia.health.R;
import com.telbetia.health.share.ShareMapTrainingActivity;
import com.telbetia.health.trainingnew.newtraining.DoneMapTraining;

import app.prefs.AppPrefs;

public class ShareTrainingRunnable implements Runnable {
    public final DoneMapTraining activity;

    public ShareTrainingRunnable(DoneMapTraining activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int typeIndex;
        String type;
        AppPrefs.PrefKey key = AppPrefs.PrefKey.TRAINING_TYPE;

        // A TRAINING_TYPE of 0 means walking, 1 means running, and any other value means cycling.
        // typeIndex carries that index (0 to 2) as mTypeInt.
        if (AppPrefs.getInstance().preferences.getInt(key.name(), 0) == 0) {
            typeIndex = 0;
            type = activity.getResources().getString(R.string.walking);
        } else if (AppPrefs.getInstance().preferences.getInt(key.name(), 0) == 1) {
            typeIndex = 1;
            type = activity.getResources().getString(R.string.running);
        } else {
            typeIndex = 2;
            type = activity.getResources().getString(R.string.cycling);
        }
        // Each displayed value is copied as text, so the share screen receives exactly what is on
        // screen, units included. Renaming a bundle key changes which extra the value arrives
        // under.
        Intent intent = new Intent(activity.getApplicationContext(), ShareMapTrainingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("mSpeedValue", String.valueOf(activity.speedValueText.getText()));
        bundle.putString("mSpeedUnit", String.valueOf(activity.speedUnitText.getText()));
        bundle.putString("mDistanceUnit", String.valueOf(activity.distanceUnitText.getText()));
        bundle.putString("mDistance", String.valueOf(activity.distanceText.getText()));
        bundle.putString("mTimeDuration", String.valueOf(activity.timeDurationText.getText()));
        bundle.putString("mType", type);
        bundle.putInt("mTypeInt", typeIndex);
        // mapImage is whatever SnapshotSaver has stored by the time this runs, read at that
        // moment.
        bundle.putByteArray("mImageMap", activity.mapImage);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }
}
