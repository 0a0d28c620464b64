package d.e.a.model.music;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.telbetia.health.map.music.MusicControlView;

/**
 * Click listener that opens the system notification listener settings from the music control
 * view's context, then dismisses its dialog.
 */
public class NotificationAccessClickListener implements View.OnClickListener {
   public final MusicControlView controlView;
   public final Dialog dialog;

   public NotificationAccessClickListener(MusicControlView controlView, Dialog dialog) {
      this.controlView = controlView;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
      // A new task, since the view's context may not be an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.controlView.context.startActivity(intent);
      // The dismiss runs only if startActivity returns; when no screen handles the action it
      // throws and the dialog stays open.
      this.dialog.dismiss();
   }
}
