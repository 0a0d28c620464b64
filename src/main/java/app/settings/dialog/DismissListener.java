/*
 * Dialog button handler that closes the dialog whatever button was pressed. INSTANCE is one
 * shared, stateless copy usable for any dialog.
 */
package app.settings.dialog;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

	public final static DismissListener INSTANCE = new DismissListener();

	public DismissListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
