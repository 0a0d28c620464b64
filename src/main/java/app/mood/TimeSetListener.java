/*
 * Writes the picked time into MoodFragment by formatting the time text with formatTime and setting
 * the hour and minute of the shared calendar.
 */
package app.mood;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final MoodFragment fragment;

    public TimeSetListener(MoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        fragment.timeView.setText(fragment.formatTime(hourOfDay, minute));
        // Only the hour and minute change, and the date already in the calendar is kept.
        fragment.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        fragment.calendar.set(Calendar.MINUTE, minute);
    }
}
