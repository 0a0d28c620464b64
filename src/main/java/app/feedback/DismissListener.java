/*
 * Button listener that only dismisses its dialog; it keeps no state, so the one INSTANCE can serve
 * any dialog.
 */
package app.feedback;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
