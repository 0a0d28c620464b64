package app.settings.dialog;

import android.app.Dialog;
import android.view.View;

import com.telbetia.health.slcsetting.AppSettingActivity;

import app.view.dialog.StrideLengthDialog;

/**
 * Confirm button of the stride-length dialog.
 */
public class ConfirmListener implements View.OnClickListener {

	public ConfirmListener(AppSettingActivity activity, StrideLengthDialog helper,
			Dialog dialog) {
		this.activity = activity;
		this.helper = helper;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View btn) {
		// Saving before refreshStrideDisplay lets the settings screen show the value just stored.
		helper.save();
		dialog.dismiss();
		this.activity.refreshStrideDisplay();
	}

	public final StrideLengthDialog helper;
	public final AppSettingActivity activity;
	public final Dialog dialog;
}
