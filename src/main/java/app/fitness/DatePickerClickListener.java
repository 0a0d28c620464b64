package app.fitness;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public class DatePickerClickListener implements View.OnClickListener {
  public final OtherFitInputView owner;

  public DatePickerClickListener(OtherFitInputView owner) {
    this.owner = owner;
  }

  /**
   * Opens the picker preset to the stored date. selectedDate changes only when a date is set, so
   * cancelling the picker keeps the date the label shows.
   */
  @Override public void onClick(View v) {
    int year, month, day;
    Calendar selected = owner.selectedDate;
    year = selected.get(Calendar.YEAR);
    month = selected.get(Calendar.MONTH);
    day = selected.get(Calendar.DAY_OF_MONTH);
    DatePickerDialog picker = new DatePickerDialog(owner.getContext(), new FitDateSetListener(owner), year, month, day);
    picker.show();
  }
}
