/*
 * Touch listener that, on a touch outside its view, stores the typed user name in preferences,
 * hides the soft keyboard and clears focus from the name field.
 */
package d.e.a.firsttime;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telbetia.health.firsttimeuse.FistInputInfomation;

import app.prefs.AppPrefs;
import app.prefs.AppPrefs.PrefKey;

public class HideKeyboardTouchListener implements View.OnTouchListener {
   public final FistInputInfomation activity;

   public HideKeyboardTouchListener(FistInputInfomation activity) {
      this.activity = activity;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // Touch outside of the input field
      if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
         AppPrefs prefs = activity.prefs;
         PrefKey key = PrefKey.USER_NAME;
         String userName = this.activity.userNameInput.getText().toString();
         // The put goes through the editor opened by beginEdit and closed by endEdit, the order
         // every preference write here follows.
         prefs.beginEdit();
         prefs.editor.putString(key.name(), userName);
         prefs.endEdit();
         ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.userNameInput.getWindowToken(), 0);
         this.activity.userNameInput.clearFocus();
      }

      // Returning false leaves the touch unconsumed, so other handling of the event still runs.
      return false;
   }
}
