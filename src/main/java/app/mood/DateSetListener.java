/*
 * Writes the date picked in the dialog back into MoodFragment by showing it as day-month-year text
 * and setting the fragment's shared calendar.
 */
package app.mood;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final MoodFragment fragment;

    public DateSetListener(MoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, so one is added only for display; for example, day 5
        // of month 0 in 2024 shows as 5-1-2024 while the calendar keeps month 0.
        fragment.dateView.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        fragment.calendar.set(Calendar.MONTH, month);
    }
}
