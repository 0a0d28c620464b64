package d.e.a.model.music;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telbetia.health.map.music.MusicControlView;

/**
 * Opens the system notification-listener settings, where media access is granted, then closes the
 * prompt.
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
      Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
      // 268435456 is FLAG_ACTIVITY_NEW_TASK, since the view's context may not be an activity.
      intent.addFlags(268435456);
      this.controlView.context.startActivity(intent);
      this.dialog.dismiss();
   }
}
