/*
 * Dialog button listener that cancels the dialog it belongs to when pressed.
 */
package app.weather;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(LocationHelper locationHelper) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
    }
}
