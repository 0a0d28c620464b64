/*
 * Saves the user name typed on the edit screen when Enter or the keyboard's Done action is
 * pressed, then hides the soft keyboard and clears the field's focus. It reads the input field and
 * prefs directly from the activity's fields, so both must be set before the listener fires.
 */
package app.profile;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.telbetia.health.slcprofile.EditInfoActivity;

import app.prefs.AppPrefs;

public class UserNameEditorListener implements TextView.OnEditorActionListener {

    public final EditInfoActivity activity;

    public UserNameEditorListener(final EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int imeAction, final KeyEvent keyEvent) {
        // keyEvent can be null for keyboard actions, so it is checked before use. Either an Enter
        // key or IME_ACTION_DONE is enough to save.
        if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || imeAction == EditorInfo.IME_ACTION_DONE) {
            // Save username
            AppPrefs pref = activity.prefs;
            AppPrefs.PrefKey key = AppPrefs.PrefKey.USER_NAME;
            String userName = activity.userNameInput.getText().toString();
            // The write of the name is wrapped between beginEdit and endEdit on the shared prefs
            // object.
            pref.beginEdit();
            pref.editor.putString(key.name(), userName);
            pref.endEdit();

            // Hide soft input
            final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(activity.userNameInput.getWindowToken(), 0);

            // Clear focus
            activity.userNameInput.clearFocus();
        }
        // Returning false reports the action as not handled, so the default handling for the
        // action still runs after the save.
        return false;
    }
}
