/*
 * Checks RangeInputFilter as an InputFilter: it returns null to keep an edit and an empty string
 * to reject it, judging the number the whole text would become after the edit.
 */
package app.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RangeInputFilterTest {

  /**
   * Types at the end of the old text, as key presses do, by replacing the empty range at its end.
   */
  private CharSequence type(RangeInputFilter filter, String old, String typed) {
    return filter.filter(typed, 0, typed.length(), new SpannedString(old), old.length(),
        old.length());
  }

  @Test
  public void keepsInRangeAndDropsOutOfRangeOrNonNumeric() {
    RangeInputFilter filter = new RangeInputFilter("1", "300");
    assertNull(type(filter, "12", "5"));
    // "30" plus "1" makes 301, above 300, so the key is rejected.
    assertEquals("", type(filter, "30", "1"));
    // A lone 0 is below 1, and x is not a number.
    assertEquals("", type(filter, "", "0"));
    assertEquals("", type(filter, "1", "x"));
  }

  @Test
  public void editInsideTheTextChecksTheNumberItMakes() {
    RangeInputFilter filter = new RangeInputFilter("1", "300");
    assertNull(filter.filter("1", 0, 1, new SpannedString("25"), 0, 0)); // 125
    // Replacing the first character of 300 with 2 gives 200.
    assertNull(filter.filter("2", 0, 1, new SpannedString("300"), 0, 1)); // 200
    assertEquals("", filter.filter("9", 0, 1, new SpannedString("12"), 0, 0)); // 912
  }

  @Test
  public void boundsMayBeGivenInEitherOrder() {
    // Swapped bounds still allow 1 to 300.
    RangeInputFilter filter = new RangeInputFilter("300", "1");
    assertNull(type(filter, "", "300"));
    assertEquals("", type(filter, "", "301"));
  }
}
