/*
 * Editor action listener for the user name field that shows the cursor on each action, and on
 * Enter or the IME done action stores the name, hides the keyboard and clears focus.
 */
package d.e.a.firsttime;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.telbetia.health.firsttimeuse.FistInputInfomation;

import app.prefs.AppPrefs;
import app.prefs.AppPrefs.PrefKey;

public class UserNameEditorListener implements TextView.OnEditorActionListener {
   public final FistInputInfomation activity;

   public UserNameEditorListener(FistInputInfomation activity) {
      this.activity = activity;
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      this.activity.userNameInput.setCursorVisible(true);
      // Enter key or IME "done" action
      if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
         AppPrefs prefs = activity.prefs;
         PrefKey key = PrefKey.USER_NAME;
         String userName = this.activity.userNameInput.getText().toString();
         prefs.beginEdit();
         prefs.editor.putString(key.name(), userName);
         prefs.endEdit();
         ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.userNameInput.getWindowToken(), 0);
         this.activity.userNameInput.clearFocus();
      }

      // Returning false lets the default handling of the editor action run as well.
      return false;
   }
}
