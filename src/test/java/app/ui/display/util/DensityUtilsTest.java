/*
 * Checks DensityUtils' conversions and the text it formats for height, weight, stride, distance
 * and calories. Distance depends on the stride length, height and unit stored through AppPrefs.
 * The en-US xhdpi qualifiers give a fixed locale and a screen density of 2, which the dp check
 * relies on. Before each test, the static AppPrefs instance is cleared, so stored values from one
 * test can't reach another.
 */
package app.ui.display.util;

import static org.junit.Assert.assertEquals;

import com.telbetia.health.StepApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = StepApp.class, qualifiers = "en-rUS-xhdpi")
public class DensityUtilsTest {

  @Before
  public void setUp() {
    ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
  }

  /**
   * A null value removes the key, an Integer is stored as an int, and any other value is cast to
   * Float.
   */
  private static void set(String key, Object value) {
    AppPrefs prefs = AppPrefs.getInstance();
    prefs.beginEdit();
    if (value == null) {
      prefs.editor.remove(key);
    } else if (value instanceof Integer) {
      prefs.editor.putInt(key, (Integer) value);
    } else {
      prefs.editor.putFloat(key, (Float) value);
    }
    prefs.endEdit();
  }

  @Test
  public void heightWeightAndStrideTexts() {
    // HeightPicker's default 5 ft 11 in is stored as 180.34 cm (FitDataSuccessListener.java:55).
    assertEquals("5ft, 11 in", DensityUtils.formatFeetInches(180.34f));
    // 79.38 kg / 0.45 = 176.4 lb (FitDataSuccessListener.java:101).
    assertEquals("176", DensityUtils.formatPounds(79.38f));
    // StrideLengthDialog saves 30 inch as 76.2 cm and shows it back as inches.
    assertEquals("30", DensityUtils.formatInches(76.2f));
    // 72.5 / 2.54 ≈ 28.54 is shown to one decimal, while a whole 30 is shown with no decimal.
    assertEquals("28.5", DensityUtils.formatInches(72.5f));
    // At xhdpi the density is 2, so 15 dp becomes 30 px.
    assertEquals(30, DensityUtils.dpToPx(RuntimeEnvironment.getApplication(), 15f));
  }

  @Test
  public void distanceFollowsStrideAndUnit() {
    set(AppPrefs.PrefKey.USER_STRIDE_LENGHT.name(), 80f);
    set(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 1);
    // 1000 steps × 80 cm = 80 000 cm, which is 0.8 with unit 1.
    assertEquals("0.8", DensityUtils.formatDistance(1000));
    // Unit 0 is miles: 80 000 cm = 0.497 mi.
    set(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0);
    assertEquals("0.5", DensityUtils.formatDistance(1000));
    // No stride set: it is taken from the height.
    set(AppPrefs.PrefKey.USER_STRIDE_LENGHT.name(), null);
    set(AppPrefs.PrefKey.USER_HEIGHT_CM.name(), 200f);
    set(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 1);
    // The expected value is 200 cm × STRIDE_PER_HEIGHT × 1000 steps, divided by 100 000 cm per km.
    assertEquals(200 * DensityUtils.STRIDE_PER_HEIGHT * 1000 / 100000, DensityUtils.getDistance(1000), 1e-4);
  }

  @Test
  public void caloriesAreWholeKilocalories() {
    // 1000 steps at 25 steps per kcal gives 40.
    assertEquals("40", DensityUtils.formatCalories(1000));
    // StepHistoryAdapter.java:57 passes an Integer.
    assertEquals("40", DensityUtils.formatCalories(Integer.valueOf(1010)));
    // The raw value keeps its fraction (1010 / 25 = 40.4), while the formatted text drops it.
    assertEquals(40.4f, DensityUtils.caloriesFromSteps(1010f), 1e-4f);
  }
}
