/*
 * Confirms stride-length input: a click saves the StrideLengthDialog, closes the Dialog, then asks
 * the activity to refresh its stride display.
 */
package app.settings.dialog;

import android.app.Dialog;
import android.view.View;

import com.telbetia.health.slcsetting.AppSettingActivity;

import app.view.dialog.StrideLengthDialog;

public class ConfirmListener implements View.OnClickListener {

	public ConfirmListener(AppSettingActivity activity, StrideLengthDialog strideDialog,
			Dialog dialog) {
		this.activity = activity;
		this.strideDialog = strideDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View btn) {
		// refreshStrideDisplay runs last, after save() and dismiss(), so the refresh comes after
		// the dialog's input has been saved.
		strideDialog.save();
		dialog.dismiss();
		this.activity.refreshStrideDisplay();
	}

	public final StrideLengthDialog strideDialog;
	public final AppSettingActivity activity;
	public final Dialog dialog;
}
