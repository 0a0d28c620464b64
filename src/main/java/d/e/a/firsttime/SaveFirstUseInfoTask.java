/*
 * Callable that writes the first-use answers to preferences: the user name, a default height and
 * weight when none is stored, the first-use flag set to false and the daily goal read from the
 * spinner. It returns true only when every write finished. Any exception prints, shows a toast,
 * finishes the activity and returns false, while writes made before the failure stay saved. The
 * name, height and weight go through the activity's prefs; the flag and goal go through
 * AppPrefs.getInstance().
 */
package d.e.a.firsttime;

import android.widget.Toast;

import com.telbetia.health.firsttimeuse.FistInputInfomation;

import app.prefs.AppPrefs;
import app.prefs.AppPrefs.PrefKey;
import app.ui.display.util.DensityUtils;

import java.util.concurrent.Callable;

public final class SaveFirstUseInfoTask implements Callable {
   public final FistInputInfomation activity;

   public SaveFirstUseInfoTask(FistInputInfomation activity) {
      this.activity = activity;
   }

   @Override
   public final Object call() {
      boolean saved = false;
      try {
         AppPrefs namePrefs = activity.prefs;
         PrefKey nameKey = PrefKey.USER_NAME;
         String userName = activity.userNameInput.getText().toString();
         namePrefs.beginEdit();
         namePrefs.editor.putString(nameKey.name(), userName);
         namePrefs.endEdit();
         // Fall back to a default height and weight when none were entered
         AppPrefs heightPrefs = activity.prefs;
         PrefKey heightKey = PrefKey.USER_HEIGHT_CM;
         // A stored 0 and a missing key both read as 0 here, so an entered height is kept and only
         // an unset one is replaced.
         if (heightPrefs.preferences.getFloat(heightKey.name(), 0.0F) == 0.0F) {
            AppPrefs heightEditPrefs = activity.prefs;
            heightEditPrefs.beginEdit();
            heightEditPrefs.editor.putFloat(heightKey.name(), DensityUtils.DEFAULT_HEIGHT_CM);
            heightEditPrefs.endEdit();
         }
         AppPrefs weightPrefs = activity.prefs;
         PrefKey weightKey = PrefKey.USER_WEIGHT_KG;
         // Weight follows the same rule as height: only a stored or missing 0 gets the default.
         if (weightPrefs.preferences.getFloat(weightKey.name(), 0.0F) == 0.0F) {
            AppPrefs weightEditPrefs = activity.prefs;
            weightEditPrefs.beginEdit();
            weightEditPrefs.editor.putFloat(weightKey.name(), 79.38F);
            weightEditPrefs.endEdit();
         }
         AppPrefs firstUsePrefs = AppPrefs.getInstance();
         PrefKey firstUseKey = PrefKey.FIRST_USE;
         firstUsePrefs.beginEdit();
         firstUsePrefs.editor.putBoolean(firstUseKey.name(), false);
         firstUsePrefs.endEdit();
         AppPrefs goalPrefs = AppPrefs.getInstance();
         PrefKey goalKey = PrefKey.USER_DAILY_GOALS;
         // A null selection, or a label that is not a plain integer such as "10,000", throws here
         // and sends the task into the catch after the first-use flag was already cleared.
         int dailyGoal = Integer.parseInt(activity.dailyGoalSpinner.getSelectedItem().toString());
         goalPrefs.beginEdit();
         goalPrefs.editor.putInt(goalKey.name(), dailyGoal);
         goalPrefs.endEdit();
         saved = true;
      } catch (Exception e) {
         e.printStackTrace();
         Toast.makeText(activity, "Can't empty info", Toast.LENGTH_LONG).show();
         activity.finish();
      }
      return saved;
   }
}
