/*
 * Click listener that only dismisses the dialog it was built with; the activity passed to the
 * constructor is not stored.
 */
package d.e.a.firsttime;

import android.app.Dialog;
import android.view.View;

import com.telbetia.health.firsttimeuse.FistInputInfomation;

public class DismissDialogListener implements View.OnClickListener {
   public final Dialog dialog;

   public DismissDialogListener(FistInputInfomation activity, Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
