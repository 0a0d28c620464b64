/*
 * Validates the add-workout form, writes one workout row to the content provider, then closes the
 * dialog and has the history list reload. The duration needs at least one of hour or minute; the
 * score is required and saved as reps only while its container is visible, otherwise reps is 0.
 * The type comes from the spinner position and the date from the owner's selectedDate.
 */
package app.fitness;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.telbetia.health.sqlite.AppProvider;

import java.util.Calendar;

public class FitSaveClickListener implements View.OnClickListener {
  public final OtherFitInputView owner;

  public FitSaveClickListener(OtherFitInputView owner) {
    this.owner = owner;
  }

  @Override public void onClick(View v) {
    // Example: hour empty and minute "30" passes and saves 0h 30m; both empty, or a visible but
    // empty score, only shows the toast and keeps the dialog open.
    if ((owner.hourInput.getText().toString().equalsIgnoreCase("") && owner.minuteInput.getText().toString().equalsIgnoreCase("")) || (owner.scoreContainer.getVisibility() == View.VISIBLE && owner.scoreInput.getText().toString().equalsIgnoreCase("")))
      Toast.makeText(owner.getContext(), "Please input information", Toast.LENGTH_SHORT).show();
    else {
      int reps = 0;
      if (owner.scoreContainer.getVisibility() == View.VISIBLE) reps = Integer.parseInt(owner.scoreInput.getText().toString());
      int hour = 0;
      if (!owner.hourInput.getText().toString().equalsIgnoreCase("")) hour = Integer.parseInt(owner.hourInput.getText().toString());
      int minute = 0;
      if (!owner.minuteInput.getText().toString().equalsIgnoreCase("")) minute = Integer.parseInt(owner.minuteInput.getText().toString());
      int type = owner.selectedType;
      // Day-of-year, year and the millisecond instant all come from one Calendar; the history list
      // shows the first two and sorts by the third.
      int dayOfYear = owner.selectedDate.get(Calendar.DAY_OF_YEAR);
      int year = owner.selectedDate.get(Calendar.YEAR);
      long selectedDate = owner.selectedDate.getTimeInMillis();
      Context context = owner.getContext();
      try {
        ContentValues contentValues = new ContentValues();
        // Rows are tagged with this module name. A failed insert is told to the user, and the
        // dialog stays open.
        contentValues.put("MODULE", "MODULE_OTHER_FIT");
        contentValues.put("typeFit", type);
        contentValues.put("hourOtherFit", hour);
        contentValues.put("minuteOtherFit", minute);
        contentValues.put("repsOtherFit", reps);
        contentValues.put("dayOfYearOtherFit", dayOfYear);
        contentValues.put("yearOtherFit", year);
        contentValues.put("dateOtherFit", selectedDate);
        context.getContentResolver().insert(AppProvider.CONTENT_URI, contentValues);
        Log.d("slc_other fit_put", "oObj = "+type);
      } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(context, "Could not save", Toast.LENGTH_SHORT).show();
        return;
      }
      try {
        // A failure while hiding the keyboard is only logged, so the dialog still closes and the
        // list still refreshes.
        owner.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // saveListener must be an OtherFitnessFragment, or the cast below throws after the dialog
      // has closed.
      owner.dialog.dismiss();
      // refresh the history list held by the save listener
      ((OtherFitnessFragment) owner.saveListener).adapter.notifyDataSetChanged();
    }
  }
}
