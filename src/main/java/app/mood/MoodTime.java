/*
 * Holds one mood entry. Day of year, year, hour and minute are copied from the calendar at
 * construction, so later changes to that calendar do not affect it.
 */
package app.mood;

import java.util.Calendar;

public class MoodTime {
    public int dayOfYear;
    public int year;
    public int hourOfDay;
    public int minute;
    public int moodValue;

    public MoodTime(Calendar calendar, int moodValue) {
        dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        year = calendar.get(Calendar.YEAR);
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        this.moodValue = moodValue;
    }
}
