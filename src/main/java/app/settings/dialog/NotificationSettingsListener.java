/*
 * Sends the user from a dialog to the system screen that grants notification listener access, then
 * closes the dialog that offered the choice.
 */
package app.settings.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.telbetia.health.slcsetting.AppSettingActivity;

public class NotificationSettingsListener implements View.OnClickListener {
    public final AppSettingActivity activity;
    public final Dialog dialog;

    public NotificationSettingsListener(final AppSettingActivity activity,
                                        Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        // The new-task flag starts the system settings screen in a task of its own rather than in
        // this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

        dialog.dismiss();
    }
}
