package app.fitness;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit whose resulting number falls outside the range. The bounds may be given in
 * either order.
 */
public class RangeInputFilter implements InputFilter {
  public int minValue;
  public int maxValue;

  public RangeInputFilter(String min, String max) {
    minValue = Integer.parseInt(min);
    maxValue = Integer.parseInt(max);
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
      int dend) {
    String result = "";
    try {
      boolean isInRange = false;
      // The candidate is the old text with dstart..dend replaced by the new characters. Non-numeric
      // text fails to parse and is rejected.
      String newVal = dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend);
      int input = Integer.parseInt(newVal);
      if (maxValue > minValue)
        isInRange = input >= minValue && input <= maxValue;
      else
        isInRange = input >= maxValue && input <= minValue;
      if (isInRange) return null;
    } catch (NumberFormatException ignored) {
    }
    // An empty result drops the inserted characters, while null keeps them.
    return result;
  }
}
