/*
 * Checks that the AppPrefs singleton and the AppUtils helpers read and write one shared default
 * SharedPreferences file. It also checks that day-keyed values stay apart from one day to the next
 * and add up across writes. Before each test, the singleton's static instance is cleared by
 * reflection, so getInstance rebuilds it over the current test's StepApp.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.telbetia.health.StepApp;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = StepApp.class)
public class AppPrefsTest {
  private Context context;

  @Before
  public void setUp() {
    // The singleton would otherwise keep the preferences of an earlier test's application.
    ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
    // This is a StepApp, as the @Config names it.
    context = RuntimeEnvironment.getApplication();
  }

  @Test
  public void editorWritesAndAppUtilsValuesShareTheDefaultFile() {
    // FitManager.java:193-198 writes the pair; ProfileFragment.java:211, 221 reads it back.
    AppPrefs prefs = AppPrefs.getInstance();
    // Writes go through the public editor field between beginEdit and endEdit, and the reads below
    // need the value to be visible once endEdit returns.
    prefs.beginEdit();
    prefs.editor.putBoolean("IS_DEF_USER_IMAGE", false);
    prefs.endEdit();
    AppUtils.saveString(context, "IMAGE_USER_CHOOSED", "photo");

    // The default is true, so a key that was never written would fail this check.
    assertFalse(AppPrefs.getInstance().preferences.getBoolean("IS_DEF_USER_IMAGE", true));
    assertEquals("photo", AppUtils.getSavedString(context, "IMAGE_USER_CHOOSED"));
    // Reading the default file directly shows that both writers ended up in it.
    SharedPreferences file = PreferenceManager.getDefaultSharedPreferences(context);
    assertFalse(file.getBoolean("IS_DEF_USER_IMAGE", true));
    assertEquals("photo", file.getString("IMAGE_USER_CHOOSED", null));
  }

  @Test
  public void dayKeysSeparateDaysAndAddUp() {
    Calendar today = Calendar.getInstance();
    Calendar tomorrow = (Calendar) today.clone();
    tomorrow.add(Calendar.DAY_OF_YEAR, 1);
    // Adding one day must change the key, or different days would share their stored values.
    assertNotEquals(AppUtils.getDayKey(today), AppUtils.getDayKey(tomorrow));

    // NewMainFragment.java:306: a day's NEED_SHOW_WIN reads true until written.
    String winKey = AppUtils.getDayKey(today) + "NEED_SHOW_WIN";
    // Nothing has been written yet, so the given default true comes back.
    assertTrue(AppPrefs.getInstance().readBoolean(winKey, true));
    AppPrefs prefs = AppPrefs.getInstance();
    prefs.beginEdit();
    prefs.editor.putBoolean(winKey, false);
    prefs.endEdit();
    assertFalse(AppPrefs.getInstance().readBoolean(winKey, true));

    // CountStepService.java:383-384 adds each rollover to the day's stored total.
    for (int i = 0; i < 2; i++) {
      // Read, add, write: the first pass gives 0 + 1500 = 1500 and the second gives 1500 + 1500 =
      // 3000.
      float sum = AppUtils.getFloat(context, AppUtils.getDayKey(today), 0f) + 1500f;
      AppUtils.putFloat(context, AppUtils.getDayKey(today), sum);
    }
    assertEquals(3000f, AppUtils.getFloat(context, AppUtils.getDayKey(today), 0f), 0f);
    // Tomorrow's key was never written, so the default 0 is returned.
    assertEquals(0f, AppUtils.getFloat(context, AppUtils.getDayKey(tomorrow), 0f), 0f);
  }
}
