/*
 * Builds the add-workout form shown inside a dialog: a spinner of twelve workout types, hour,
 * minute and score fields, and a tappable date label. Its public fields are the state that the
 * date, save and cancel listeners read and write through their owner reference. setDialog and
 * setSaveDataListener must both be called before OK or Cancel is tapped, since those listeners use
 * dialog and saveListener.
 */
package app.fitness;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbetia.health.R;
import com.telbetia.health.theme.TextViewButtonClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OtherFitInputView extends RelativeLayout implements AdapterView.OnItemSelectedListener {

  /**
   * Type code of the first spinner entry, used until the spinner reports a selection.
   */
  public static final int DEFAULT_TYPE = 0;

  /**
   * Declares no methods; it only gives saveListener a type.
   */
  public interface SaveDataListener {
  }

  public View contentView;
  public int selectedType = DEFAULT_TYPE;
  public Spinner typeSpinner;
  public EditText hourInput, minuteInput, scoreInput;
  /**
   * Starts as the current date and time; the picker overwrites only year, month and day, so the
   * time of day at construction goes into the saved millisecond value.
   */
  public Calendar selectedDate;
  public TextView dateView;
  public TextViewButtonClick okButton, cancelButton;
  public SaveDataListener saveListener;
  public Dialog dialog;
  public RelativeLayout scoreContainer;

  public OtherFitInputView(Context context) {
    super(context);
    contentView = RelativeLayout.inflate(getContext(), R.layout.add_fit_dialog, this);
    selectedDate = Calendar.getInstance();
    typeSpinner = contentView.findViewById(R.id.spin_type_fit);
    hourInput = contentView.findViewById(R.id.hour);
    // Range filters reject any edit that would make the field a number outside 0 to 23 hours or 0
    // to 59 minutes.
    hourInput.setMaxEms(2);
    hourInput.setFilters(new InputFilter[]{new RangeInputFilter("0", "23")});
    minuteInput = contentView.findViewById(R.id.minute);
    minuteInput.setMaxEms(2);
    minuteInput.setFilters(new InputFilter[]{new RangeInputFilter("0", "59")});
    scoreInput = contentView.findViewById(R.id.score);
    dateView = contentView.findViewById(R.id.date_day);
    // The label starts at today in dd/MM/yyyy; after a pick FitDateSetListener rewrites it as day,
    // month and year joined by dashes, without zero padding.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    dateView.setText(dateFormat.format(Calendar.getInstance().getTime()));
    dateView.setOnClickListener(new DatePickerClickListener(this));
    okButton = contentView.findViewById(R.id.ok);
    okButton.setOnClickListener(new FitSaveClickListener(this));
    cancelButton = contentView.findViewById(R.id.cancel);
    cancelButton.setOnClickListener(new FitCancelClickListener(this));
    scoreContainer = contentView.findViewById(R.id.score_con);
    // Same order as typeNames in FitHistoryAdapter, since the chosen position is saved as the type
    // code.
    List<String> spinnerArray = new ArrayList<>();
    spinnerArray.add(getContext().getResources().getString(R.string.fit_weight));
    spinnerArray.add(getContext().getResources().getString(R.string.fit_boxing));
    spinnerArray.add(getContext().getResources().getString(R.string.fit_treadmill));
    spinnerArray.add(getContext().getResources().getString(R.string.fit_sit_up));
    spinnerArray.add(getContext().getResources().getString(R.string.fit_squat));
    spinnerArray.add(getContext().getResources().getString(R.string.fit_put_up));
    spinnerArray.add(getContext().getResources().getString(R.string.fit_hula_hoop));
    spinnerArray.add(getContext().getResources().getString(R.string.fit_jump_rope));
    spinnerArray.add(getContext().getResources().getString(R.string.fit_elliptical));
    spinnerArray.add(getContext().getResources().getString(R.string.fit_swimming));
    spinnerArray.add(getContext().getResources().getString(R.string.fit_dance));
    spinnerArray.add(getContext().getResources().getString(R.string.fit_yoga));
    String items[] = new String[spinnerArray.size()];
    for (int i = 0; i <= items.length - 1; i++) {
      items[i] = spinnerArray.get(i);
    }
    ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, items);
    typeSpinner.setAdapter(adapter);
    typeSpinner.setOnItemSelectedListener(this);
  }

  /**
   * Stores the position as the type to save and shows the score field for every type except
   * positions 1, 8, 9, 10 and 11. Hiding it also turns off the score check in
   * FitSaveClickListener, which then saves reps as 0.
   */
  @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    selectedType = position;
    if (position == 1 || position == 8 || position == 9 || position == 10 || position == 11) {
      scoreContainer.setVisibility(View.GONE);
    }else {
      scoreContainer.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onNothingSelected(AdapterView<?> parent) {

  }

  /**
   * Needed by the save and cancel listeners, which dismiss this dialog.
   */
  public void setDialog(Dialog dialog) {
    this.dialog = dialog;
  }

  /**
   * FitSaveClickListener casts this to OtherFitnessFragment.
   */
  public void setSaveDataListener(SaveDataListener listener) {
    this.saveListener = listener;
  }
}
