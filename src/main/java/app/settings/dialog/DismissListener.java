package app.settings.dialog;

import android.content.DialogInterface;

import com.telbetia.health.slcsetting.AppSettingActivity;

/**
 * Stateless handler that only closes the dialog, so the shared INSTANCE can serve any button.
 */
public final class DismissListener implements android.content.DialogInterface.OnClickListener {

	public final static DismissListener INSTANCE = new DismissListener();

	public DismissListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
