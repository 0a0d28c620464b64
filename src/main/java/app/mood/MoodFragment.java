/*
 * Records a mood at a chosen date and time and shows saved moods in a week chart and a month
 * calendar. The five mood icons pick a value from 1 to 5. The date and time pickers edit a shared
 * Calendar through DateSetListener and TimeSetListener, and OK inserts a row built from that
 * Calendar through the content provider. After a save, and on each resume, subscribeMoodSave loads
 * the week chart on an I/O thread, then updates the chart and refreshes the month calendar on the
 * main thread. onCreateView must run first because it creates the views, the calendar and the
 * disposable container that the other methods use.
 */
package app.mood;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.slcmain.NewMainFragment;
import com.telbetia.health.sqlite.AppProvider;
import com.telbetia.health.theme.TextViewButtonClick;
import com.telbetia.health.theme.TextViewTheme;
import com.telbetia.mood.LineChartCustomWeekMood;
import com.telbetia.mood.calendar.MonthCalendarView;

import app.ads.NativeAdLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

public class MoodFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the date and time of the mood being entered. It starts at the current moment and is
     * changed by the picker listeners.
     */
    public Calendar calendar;
    public LineChartCustomWeekMood moodChart;
    public MonthCalendarView monthCalendarView;
    public TextViewTheme dateView;
    public TextViewTheme timeView;
    public TextViewButtonClick okButton;
    /**
     * Mood value saved by OK, from 1 to 5. selectMood stores the tapped index plus one, and 3 is
     * used until a mood is tapped.
     */
    public int selectedMood = 3;
    public View rootView;
    /**
     * Selection markers in mood order. selectMood shows one of them by index and hides the rest.
     */
    public ArrayList<ImageView> moodSelectors = new ArrayList<>();
    public ImageView mood1Selected;
    public ImageView mood2Selected;
    public ImageView mood3Selected;
    public ImageView mood4Selected;
    public ImageView mood5Selected;
    public ImageView mood1Icon;
    public ImageView mood2Icon;
    public ImageView mood3Icon;
    public ImageView mood4Icon;
    public ImageView mood5Icon;
    public ImageView dateIcon;
    public ImageView timeIcon;
    /**
     * Collects the observers from subscribeMoodSave so that onDestroy can dispose them. It is
     * created in onCreateView.
     */
    public CompositeDisposable subscription;

    /**
     * Each call adds a new observer. The callable reads moodChart on an I/O thread and the
     * subscriber touches views on the main thread, so the views must exist before this runs.
     */
    public final void subscribeMoodSave() {
        MoodSubscriber subscriber = new MoodSubscriber(MoodFragment.this);
        Observable.fromCallable(new MoodSaveCallable(MoodFragment.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        subscription.add(subscriber);
    }

    @Override
    public void onClick(View view) {

        // Icons mood_1 to mood_5 map to indexes 0 to 4. Each date or time icon opens the same
        // picker as its text field.
        switch (view.getId()) {
            case R.id.mood_1:
                selectMood(0);
                break;
            case R.id.mood_2:
                selectMood(1);
                break;
            case R.id.mood_3:
                selectMood(2);
                break;
            case R.id.mood_4:
                selectMood(3);
                break;
            case R.id.mood_5:
                selectMood(4);
                break;
            case R.id.date_img:
            case R.id.date_value:
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The dialog opens at the calendar's current date, and DateSetListener writes the
                // chosen date back.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DateSetListener(MoodFragment.this), year, month, day);
                datePickerDialog.show();
                break;
            case R.id.time_img:
            case R.id.time_value:
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // The final true asks for a 24-hour picker, which matches the 00 to 23 hours that
                // formatTime prints.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.DialogTimePicker, new TimeSetListener(MoodFragment.this), hour, minute, true);
                timePickerDialog.show();
                break;
            case R.id.ok: {
                int mood = selectedMood;
                // The row stores the day of the year with the year rather than the month and day;
                // for example, 1 February is day 32.
                int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                int moodYear = calendar.get(Calendar.YEAR);
                int moodHour = calendar.get(Calendar.HOUR_OF_DAY);
                int moodMinute = calendar.get(Calendar.MINUTE);
                try {
                    ContentValues values = new ContentValues();
                    values.put("MODULE", "MODULE_MOOD");
                    values.put("MoodValue", mood);
                    values.put("timeMoodDayOfYear", dayOfYear);
                    values.put("timeMoodYear", moodYear);
                    values.put("timeMoodHourOfDay", moodHour);
                    values.put("timeMoodMinute", moodMinute);
                    // An insert failure is told to the user, and the Success toast and refreshes
                    // below are skipped.
                    getActivity().getContentResolver().insert(AppProvider.CONTENT_URI, values);
                    Log.d("slc_mood_put", "m = " + mood + " day = " + dayOfYear);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Could not save", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This point is reached only after a successful insert. The week chart and
                // calendar are reloaded, and the main fragment's subscribeMoodUpdate result is
                // added to its disposables; the cast requires the host activity to be
                // MainActivityStep.
                Toast.makeText(getContext(), "Success", Toast.LENGTH_SHORT).show();
                subscribeMoodSave();
                NewMainFragment fragment = ((MainActivityStep) getActivity()).mainFragment;
                fragment.disposables.add(fragment.subscribeMoodUpdate());
                break;
            }
        }
    }

    /**
     * Zero-pads both fields and joins them with spaces around the colon; for example, 9 and 5 give
     * "09 : 05".
     */
    public final String formatTime(int hourOfDay, int minute) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", hourOfDay));
        sb.append(" : ");
        sb.append(String.format("%02d", minute));

        return sb.toString();
    }

    /**
     * Takes a zero-based index; for example, index 4 stores mood 5 and shows only the fifth
     * marker. An index outside 0 to 4 throws from get after every marker has been hidden.
     */
    public final void selectMood(int mood) {
        selectedMood = mood + 1;
        for (int i = 0; i < moodSelectors.size(); i++) {
            moodSelectors.get(i).setVisibility(View.INVISIBLE);
        }

        moodSelectors.get(mood).setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mood_statistic_activity, container, false);
        subscription = new CompositeDisposable();
        // The calendar starts at the current time, so a save without using the pickers records the
        // present moment.
        calendar = Calendar.getInstance();
        mood1Icon = rootView.findViewById(R.id.mood_1);
        mood2Icon = rootView.findViewById(R.id.mood_2);
        mood3Icon = rootView.findViewById(R.id.mood_3);
        mood4Icon = rootView.findViewById(R.id.mood_4);
        mood5Icon = rootView.findViewById(R.id.mood_5);
        mood1Icon.setOnClickListener(this);
        mood2Icon.setOnClickListener(this);
        mood3Icon.setOnClickListener(this);
        mood4Icon.setOnClickListener(this);
        mood5Icon.setOnClickListener(this);
        mood1Selected = rootView.findViewById(R.id.mood_11);
        mood2Selected = rootView.findViewById(R.id.mood_22);
        mood3Selected = rootView.findViewById(R.id.mood_33);
        mood4Selected = rootView.findViewById(R.id.mood_44);
        mood5Selected = rootView.findViewById(R.id.mood_55);
        // The order of these adds matters: index i is the marker for mood i+1. A rebuilt view
        // replaces the old view's markers.
        moodSelectors.clear();
        moodSelectors.add(mood1Selected);
        moodSelectors.add(mood2Selected);
        moodSelectors.add(mood3Selected);
        moodSelectors.add(mood4Selected);
        moodSelectors.add(mood5Selected);
        dateIcon = rootView.findViewById(R.id.date_img);
        timeIcon = rootView.findViewById(R.id.time_img);
        dateView = rootView.findViewById(R.id.date_value);
        timeView = rootView.findViewById(R.id.time_value);
        // The time field starts at the current time, formatted the same way as picker results.
        timeView.setText(formatTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
        dateIcon.setOnClickListener(this);
        timeIcon.setOnClickListener(this);
        dateView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        okButton = rootView.findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        moodChart = rootView.findViewById(R.id.chart_mood);
        monthCalendarView = rootView.findViewById(R.id.month_mood);
        TemplateView templateView = rootView.findViewById(R.id.my_template);
        // Passes the template view to NativeAdLoader; the loader object is not stored.
        new NativeAdLoader(getActivity(),templateView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscription is null if the fragment is destroyed before onCreateView ran; that
        // NullPointerException is caught and printed.
        try {
            subscription.dispose();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the chart and calendar each time the fragment resumes, adding another observer
        // to subscription.
        subscribeMoodSave();
    }
}
