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
   * Opens the picker preset to today. selectedDate is reset to now first, so cancelling the picker
   * leaves now as the date to save.
   */
  @Override public void onClick(View v) {
    int y, m, d;
    Calendar now = Calendar.getInstance();
    y = now.get(Calendar.YEAR);
    m = now.get(Calendar.MONTH);
    d = now.get(Calendar.DAY_OF_MONTH);
    owner.selectedDate = Calendar.getInstance();
    DatePickerDialog picker = new DatePickerDialog(owner.getContext(), new FitDateSetListener(owner), y, m, d);
    picker.show();
  }
}
