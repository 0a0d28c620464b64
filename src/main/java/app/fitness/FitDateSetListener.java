/*
 * Copies the picked date into the owner's label and into selectedDate, which the save listener
 * later reads; the time of day held in selectedDate is left as it was.
 */
package app.fitness;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public class FitDateSetListener implements DatePickerDialog.OnDateSetListener {
  public final OtherFitInputView owner;

  public FitDateSetListener(OtherFitInputView owner) {
    this.owner = owner;
  }

  @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // Picker months are zero-based, hence the + 1 in the label.
    owner.dateView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
    owner.selectedDate.set(Calendar.YEAR, year);
    owner.selectedDate.set(Calendar.DATE, dayOfMonth);
    owner.selectedDate.set(Calendar.MONTH, monthOfYear);
  }
}
