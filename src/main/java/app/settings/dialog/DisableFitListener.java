package app.settings.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.telbetia.health.R;
import com.telbetia.health.slcsetting.AppSettingActivity;

import app.fit.FitManager;

import app.prefs.AppPrefs;

/**
 * Handles the confirm button of the fit dialog: unsubscribes from fit, saves IS_USE_FIT_API as
 * false, then shows the setting as off.
 */
public final class DisableFitListener implements DialogInterface.OnClickListener {

	public DisableFitListener(AppSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new FitManager(activity).unsubscribe();

		// disable fit api
		AppPrefs settings = activity.settings;
		// The put goes to settings.editor between beginEdit() and endEdit(), so the flag is written in one
		// batch.
		settings.beginEdit();
		settings.editor.putBoolean("IS_USE_FIT_API", false);
		settings.endEdit();
		activity.useFitApi = false;

		activity.onOffText.setText(activity.getResources().getString(R.string.off));
		activity.logOutConLayout.setVisibility(View.GONE);
	}

	public final AppSettingActivity activity;
}
