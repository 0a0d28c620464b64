/*
 * Records body-weight entries and charts them by week, month or year. onCreateView wires the views
 * and sets a cursor (week, weekYear, month, year) to today. The spinner handler onItemSelected
 * picks view_mode and resets that cursor to today, while the arrow clicks in onClick step it one
 * period and redraw chart and monthTextView. Saving reads the number field, converts it to
 * kilograms when the pound preference is on, and inserts a row keyed by day of year and year
 * through the content resolver. onResume redraws whatever period the cursor still holds.
 */
package app.weight.statistic;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.slcweight.ChartWeight;
import com.telbetia.health.slcdrink.statistic.StatisticActivity;
import com.telbetia.health.sqlite.AppProvider;
import com.telbetia.health.theme.TextViewButtonClick;
import com.telbetia.health.theme.TextViewTheme;

import app.ads.NativeAdLoader;

import app.prefs.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WeightStatisticFragment extends Fragment implements View.OnClickListener, android.widget.AdapterView.OnItemSelectedListener {
    public ImageView          leftIcon, rightIcon, dateimg;
    public TextViewTheme      dateValue, weight_prefUnit;
    public TextViewButtonClick addButton, editButton, ok;
    public ChartWeight        chart;
    public Spinner            timeSpinner;
    public EditText           weightValue;
    public AppPrefs           prefs;
    /**
     * dateSelect holds the date for the next entry and starts at now. weekCa is the calendar that
     * updateWeekLabel rewrites in week mode, so it is left on the Monday of the shown week.
     */
    public Calendar           dateSelect, weekCa;
    /**
     * Navigation cursor shared by the arrows, the spinner and onResume. month is zero-based as in
     * Calendar, so 0 is January and 11 is December.
     */
    public int                week, month, year;
    /**
     * Year that week is numbered in, taken from StatisticActivity.weekYearOf. Week navigation
     * applies week against this rather than against year.
     */
    public int                weekYear;
    public TextView           monthTextView;
    public View               view;
    /**
     * sdf_past labels month mode with short month and four-digit year; sdf_past_day labels the two
     * ends of a week as day/month.
     */
    public SimpleDateFormat   sdf_past = new SimpleDateFormat("MMM yyyy"), sdf_past_day = new SimpleDateFormat("dd/MM");
    /**
     * 0 is week, 1 is month, 2 is year. It equals the spinner position, because the three spinner
     * items are added in that order.
     */
    public int                view_mode = 0;

    /**
     * True while Add is the highlighted button. The add and edit clicks only flip it and swap the
     * two backgrounds.
     */
    public boolean            isAdd     = true;


    public WeightStatisticFragment() {
        super();
    }

    @Override
    public void onClick(View v) {
        // Only the arrow cases use tempCa, and each builds it from the current time before
        // changing fields.
        Calendar tempCa = null;
        switch (v.getId()) {
            case R.id.ok:
                try {
                    // An empty or non-numeric field makes parseFloat throw. That lands in the
                    // outer catch, which shows the input request toast.
                    float value = Float.parseFloat(weightValue.getText()
                            .toString());
                    // pounds to kilograms
                    if (prefs.preferences.getBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), true)) {
                        // The unit preference defaults to true, the same one that makes the unit
                        // label read pounds; 200 entered becomes 90.0 stored.
                        value *= 0.45f;
                    }

                    // This check runs after conversion, so zero in either unit is refused. A date
                    // label still showing the choose_date text means no date was picked, even
                    // though dateSelect already holds today.
                    if (value == 0 || dateValue.getText().toString().equalsIgnoreCase(getResources().getString(R.string.choose_date))) {
                        Toast.makeText(getActivity(),
                                       getResources().getString(R.string.weight_requst_input),
                                       Toast.LENGTH_SHORT)
                                .show();

                        return;
                    }
                    // The row stores day of year plus year rather than a full timestamp; the 40th
                    // day of a year is stored as 40 together with that year.
                    int dayOfYear = dateSelect.get(Calendar.DAY_OF_YEAR);
                    int entryYear = dateSelect.get(Calendar.YEAR);
                    // An insert error is told to the user, and the form keeps its values.
                    try {
                        ContentValues values = new ContentValues();
                        values.put("MODULE",
                                   "MODULE_WEIGHT");
                        values.put("weightValue", value);
                        values.put("timeWeightDayOfYear", dayOfYear);
                        values.put("timeWeightYear", entryYear);

                        getActivity().getContentResolver()
                                .insert(AppProvider.WEIGHT_URI,
                                        values);
                        Log.d("slc_weight_put", "w = " + value
                                + " time = " + dayOfYear);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Could not save", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The form is reset only after a successful insert. It puts back the
                    // placeholder that the check above treats as no date picked.
                    weightValue.setText("");
                    dateValue.setText(getResources().getString(R.string.choose_date));

                    Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT)
                            .show();
                    hideKeyboard();
                    // Passing view_mode as the position reselects the current mode, which resets
                    // the cursor to today and redraws. A null parent is fine here because
                    // onItemSelected reads timeSpinner itself.
                    onItemSelected(null, null, view_mode, 0);
                } catch (Exception e) {
                    // A parse failure lands here and still falls through to the tracker reload
                    // below, while the early returns above skip that reload. The reload casts the
                    // host to MainActivityStep, so any other host activity makes the cast throw.
                    hideKeyboard();
                    Toast.makeText(getActivity(),
                                   getResources().getString(R.string.weight_requst_input),
                                   Toast.LENGTH_SHORT)
                            .show();
                    e.printStackTrace();
                }
                ((MainActivityStep) getActivity()).mainFragment.weightTracker.weightPresenter.loadDay(Calendar.getInstance(),
                                                                      false);
                break;
            case R.id.add:
                // Pressing the button that is already active changes nothing; only a real switch
                // swaps the two backgrounds.
                if (isAdd == false) {
                    isAdd = true;
                    addButton.setBackgroundResource(R.drawable.weight_btn_bg);
                    editButton.setBackgroundResource(R.drawable.weight_btn_bg_inactive);
                }
                break;
            case R.id.edit:
                if (isAdd == true) {
                    isAdd = false;
                    addButton.setBackgroundResource(R.drawable.weight_btn_bg_inactive);
                    editButton.setBackgroundResource(R.drawable.weight_btn_bg);
                }
                break;
            case R.id.date_img:
            case R.id.date_value: {
                // The picker opens on dateSelect, which is today until a date has been picked and
                // keeps the last pick after that.
                Calendar calendar = dateSelect;
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(getActivity(),
                                     new DatePickerDialog.OnDateSetListener() {
                                         public void onDateSet(DatePicker view,
                                                               int year,
                                                               int monthOfYear,
                                                               int dayOfMonth) {
                                             // monthOfYear is zero-based, so March arrives as 2
                                             // and is shown as 3. The label reads day-month-year.
                                             dateValue.setText(dayOfMonth
                                                                       + "-"
                                                                       + (monthOfYear + 1)
                                                                       + "-"
                                                                       + year);
                                             dateSelect.set(Calendar.YEAR,
                                                            year);
                                             dateSelect.set(Calendar.DAY_OF_MONTH,
                                                            dayOfMonth);
                                             dateSelect.set(Calendar.MONTH,
                                                            monthOfYear);
                                         }
                                     },
                                     year,
                                     month,
                                     day).show();
                break;
            }

            case R.id.left_icon:
                // Each arrow press starts from the current time, so any field not set below comes
                // from now. In year mode that includes the month and the day.
                tempCa = Calendar.getInstance();
                tempCa.setFirstDayOfWeek(Calendar.MONDAY);
                if (view_mode == 1){
                    // The check runs before the wrap. With today in month 5, stepping back from
                    // month 6 of last year gives 5, which is refused. So month mode reaches back
                    // at most to the month after this one in the previous year.
                    month--;
                    // in an earlier year, months up to the current one cannot be reached
                    if (month <= tempCa.get(Calendar.MONTH)  && year<tempCa.get(Calendar.YEAR)){
                        month++;
                        return;
                    }
                    // Wraps January back to December of the previous year: month 0 of a year steps
                    // to month 11 of the year before.
                    if (month<0){
                        month = 11;
                        year--;
                    }
                }
                else if (view_mode == 2){
                    year --;
                    // Year mode stops at 1000. The increment undoes the step, and the return
                    // leaves the chart as it is.
                    if (year<1000) {
                        year ++;
                        return;
                    }
                    // Only the year changes here, so tempCa keeps today's month and day when it is
                    // passed to showYear.
                    tempCa.set(Calendar.YEAR, year);
                    monthTextView.setText(String.valueOf(year));
                    chart.showYear(tempCa, false);
                    break;
                }
                else {//week
                    // Week mode stops at week 1 and does not cross into the previous week year.
                    week--;
                    if (week < 1) {
                        week ++;
                        return;
                    }
                    tempCa.setFirstDayOfWeek(Calendar.MONDAY);
                    tempCa.set(Calendar.YEAR, weekYear);
                    tempCa.set(Calendar.WEEK_OF_YEAR, week);
                    // With Monday as the first day, Sunday is the last day of the chosen week.
                    tempCa.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

                    chart.showWeek(tempCa, false);
                    // updateWeekLabel sets the same week on tempCa again and writes the Monday to
                    // Sunday header.
                    updateWeekLabel(tempCa);

                    break;
                }
                // Day 1 first: today's day 31 would carry a shorter month into the next one.
                tempCa.set(Calendar.DAY_OF_MONTH, 1);
                tempCa.set(Calendar.MONTH, month);
                tempCa.set(Calendar.YEAR, year);
                // sdf_past gives the short month name and the year for the header.
                monthTextView.setText(sdf_past.format(tempCa.getTime()));
                chart.showMonth(tempCa, false);
                break;

            case R.id.right_icon:
                tempCa = Calendar.getInstance();
                tempCa.setFirstDayOfWeek(Calendar.MONDAY);
                if (view_mode == 1){
                    month++;
                    // Forward steps past the current month are refused only in the current year.
                    // From month 11 of last year the step gives 12, which passes this check and
                    // then wraps to month 0 of this year.
                    if (month > tempCa.get(Calendar.MONTH) && year == tempCa.get(Calendar.YEAR)){
                        month--;
                        return;
                    }
                    if (month>11){
                        month = 0;
                        year++;
                    }
                }
                else if (view_mode == 2){
                    year ++;
                    // Year mode never goes past the current year.
                    if (year>tempCa.get(Calendar.YEAR)) {
                        year --;
                        return;
                    }
                    tempCa.set(Calendar.YEAR, year);
                    monthTextView.setText(String.valueOf(year));
                    chart.showYear(tempCa, false);
                    break;
                }
                else {//week
                    week++;
                    // The limit is today's week number, and it is compared without any wrap into a
                    // following week year.
                    if (week > tempCa.get(Calendar.WEEK_OF_YEAR)) {
                        week --;
                        return;
                    }
                    tempCa.setFirstDayOfWeek(Calendar.MONDAY);
                    tempCa.set(Calendar.YEAR, weekYear);
                    tempCa.set(Calendar.WEEK_OF_YEAR, week);
                    tempCa.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

                    chart.showWeek(tempCa, false);
                    updateWeekLabel(tempCa);

                    break;
                }

                // Reached only in month mode. Week and year mode break earlier.
                // Day 1 first: today's day 31 would carry a shorter month into the next one.
                tempCa.set(Calendar.DAY_OF_MONTH, 1);
                tempCa.set(Calendar.MONTH, month);
                tempCa.set(Calendar.YEAR, year);
                monthTextView.setText(sdf_past.format(tempCa.getTime()));
                chart.showMonth(tempCa, false);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.weight_statistic_activity, container, false);
        chart = view.findViewById(R.id.chart_w);
        prefs = AppPrefs.getInstance();
        // dateSelect starts at now, but the save path still refuses an entry until the picker has
        // replaced the date label.
        dateSelect = Calendar.getInstance();
        weekCa = Calendar.getInstance();
        // Monday must be set as the first day before WEEK_OF_YEAR is read, because the first day
        // changes which numbered week a given day falls in.
        weekCa.setFirstDayOfWeek(Calendar.MONDAY);
        monthTextView = view.findViewById(R.id.month_text_view);
        week = weekCa.get(Calendar.WEEK_OF_YEAR);
        // weekYear pairs with week so that later week steps resolve against the same year the week
        // number came from.
        weekYear = StatisticActivity.weekYearOf(weekCa);
        month = weekCa.get(Calendar.MONTH);
        year = weekCa.get(Calendar.YEAR);

        rightIcon = view.findViewById(R.id.right_icon);
        leftIcon = view.findViewById(R.id.left_icon);
        rightIcon.setOnClickListener(this);
        leftIcon.setOnClickListener(this);

        TemplateView adTemplate = view.findViewById(R.id.my_template);
        // The loader is given the ad template view. This fragment keeps no reference to it.
        new NativeAdLoader(getActivity(), adTemplate);

        addButton = view.findViewById(R.id.add);
        editButton = view.findViewById(R.id.edit);
        addButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        dateValue = view.findViewById(R.id.date_value);
        dateimg = view.findViewById(R.id.date_img);
        dateValue.setOnClickListener(this);
        dateimg.setOnClickListener(this);
        weight_prefUnit = view.findViewById(R.id.weight_unit);
        // This uses the same preference and default as the conversion in onClick, so the label
        // says pounds exactly when entries get converted.
        weight_prefUnit.setText(prefs.preferences.getBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), true) ? getResources().getString(R.string.weight_unit_lb) : getResources().getString(R.string.weight_unit_kg));
        ok = view.findViewById(R.id.ok);

        ok.setOnClickListener(this);
        weightValue = view.findViewById(R.id.weight_value);

        timeSpinner = view.findViewById(R.id.time_spin);
        // The item order must stay week, month, year, because onClick passes view_mode as the
        // spinner position.
        String[] timeRanges = new String[3];
        timeRanges[0] = getResources().getString(R.string.tab_week);
        timeRanges[1] = getResources().getString(R.string.tab_month);
        timeRanges[2] = getResources().getString(R.string.tab_year);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(),
                                                                      R.layout.spinner_item,
                                                                      timeRanges);
        timeSpinner.setAdapter(spinnerArrayAdapter);
        timeSpinner.setOnItemSelectedListener(this);
        return view;
    }

    /**
     * When the fragment is detached, getActivity() returns null. The resulting exception is caught
     * and printed, so the save path goes on.
     */
    public final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(weightValue.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves tempCa to the cursor's week and redraws the chart. It then reads Sunday before Monday:
     * with Monday first, Sunday ends the week and Monday starts it, so the header runs start to
     * end as dd/MM - dd/MM. The passed calendar is left on that Monday.
     */
    public final void updateWeekLabel(Calendar tempCa) {
        tempCa.setFirstDayOfWeek(Calendar.MONDAY);
        tempCa.set(Calendar.YEAR, weekYear);
        tempCa.set(Calendar.WEEK_OF_YEAR, week);
        tempCa.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        chart.showWeek(tempCa, false);
        String sunday = sdf_past_day.format(tempCa.getTime());
        tempCa.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String monday = sdf_past_day.format(tempCa.getTime());

        monthTextView.setText(monday + " - " + sunday);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        // Modes are matched by item label, not by position. Any item that is neither week nor
        // month is treated as year.
        if (timeSpinner.getItemAtPosition(position).toString().equalsIgnoreCase(getResources().getString(R.string.tab_week))) {
            view_mode = 0;
            Calendar tempCa = Calendar.getInstance();
            tempCa.setFirstDayOfWeek(Calendar.MONDAY);
            // Week mode resets the whole cursor to today's week, including weekYear.
            week = tempCa.get(Calendar.WEEK_OF_YEAR);
            weekYear = StatisticActivity.weekYearOf(tempCa);
            month = tempCa.get(Calendar.MONTH);
            year = tempCa.get(Calendar.YEAR);
            chart.showWeek(tempCa, false);
            // weekCa gets the week and week year just reset to today.
            updateWeekLabel(weekCa);
        } else if (timeSpinner.getItemAtPosition(position).toString().equalsIgnoreCase(getResources().getString(R.string.tab_month))) {
            // Month and year modes reset week, month and year to today but leave weekYear as it
            // was.
            view_mode = 1;
            Calendar tempCa = Calendar.getInstance();
            tempCa.setFirstDayOfWeek(Calendar.MONDAY);
            week = tempCa.get(Calendar.WEEK_OF_YEAR);
            month = tempCa.get(Calendar.MONTH);
            year = tempCa.get(Calendar.YEAR);
            // The header and chart start from today's month, matching the reset cursor.
            monthTextView.setText(sdf_past.format(tempCa.getTime()));
            chart.showMonth(tempCa, false);
        } else {
            view_mode = 2;
            Calendar tempCa = Calendar.getInstance();
            tempCa.setFirstDayOfWeek(Calendar.MONDAY);
            week = tempCa.get(Calendar.WEEK_OF_YEAR);
            month = tempCa.get(Calendar.MONTH);
            year = tempCa.get(Calendar.YEAR);

            // The chart gets today's full date, and the header shows only the year.
            chart.showYear(tempCa, false);
            monthTextView.setText(String.valueOf(year));
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing

    }

    @Override
    public void onResume() {
        super.onResume();
        // The cursor keeps its values while the fragment is paused, so resuming redraws the period
        // last shown rather than today.
        if (view_mode != 0) {
            Calendar tempCa = Calendar.getInstance();
            tempCa.set(Calendar.DAY_OF_MONTH, 1);
            // In year mode only the year is applied, so the chart gets day 1 of today's month in
            // that year.
            tempCa.set(Calendar.YEAR, year);
            if (view_mode == 1) {
                tempCa.set(Calendar.MONTH, month);
                monthTextView.setText(sdf_past.format(tempCa.getTime()));
                chart.showMonth(tempCa, false);
            } else {
                monthTextView.setText(String.valueOf(year));
                chart.showYear(tempCa, false);
            }
            return;
        }
        // Week mode reuses weekCa, which updateWeekLabel moves to the cursor's week and weekYear
        // before drawing.
        updateWeekLabel(weekCa);

    }

}
