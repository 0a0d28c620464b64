/*
 * Click listener that only dismisses its dialog; the music control view passed to the constructor
 * is not kept.
 */
package d.e.a.model.music;

import android.app.Dialog;
import android.view.View;

import com.telbetia.health.map.music.MusicControlView;

public class CloseDialogListener implements View.OnClickListener {
   public final Dialog dialog;

   public CloseDialogListener(MusicControlView controlView, Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
