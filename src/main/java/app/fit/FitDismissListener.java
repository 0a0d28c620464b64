/*
 * Stateless dialog button handler that only dismisses the dialog; one shared instance is built in
 * the static initializer.
 */
package app.fit;

import android.content.DialogInterface;

public final class FitDismissListener implements DialogInterface.OnClickListener {

    public static final FitDismissListener instance;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    static {
        instance = new FitDismissListener();
    }

}
