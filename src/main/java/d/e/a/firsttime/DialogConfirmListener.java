package d.e.a.firsttime;

import android.app.Dialog;
import android.view.View;

import com.telbetia.health.firsttimeuse.FistInputInfomation;

import app.view.dialog.StrideLengthDialog;

public class DialogConfirmListener implements View.OnClickListener {
   public final FistInputInfomation activity;
   public final Dialog dialog;
   public final StrideLengthDialog strideDialog;

   public DialogConfirmListener(FistInputInfomation activity, StrideLengthDialog strideDialog, Dialog dialog) {
      this.activity = activity;
      this.strideDialog = strideDialog;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // The stride length is saved before the dialog closes, then the goal spinner is filled again.
      this.strideDialog.save();
      this.dialog.dismiss();
      this.activity.fillGoalSpinner();
   }
}
