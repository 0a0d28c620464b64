/*
 * Handles editor actions on the stride field without consuming them.
 */
package app.view.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

public class StrideEditorActionListener implements TextView.OnEditorActionListener {

    public StrideEditorActionListener(StrideLengthDialog strideLengthDialog) {}

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false leaves the action unhandled, so the keyboard's default behaviour runs.
        // The dialog argument is not kept.
        return false;
    }
}
