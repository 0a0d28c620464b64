/*
 * Builds a goal setup screen whose inputs all live in fields: the activity icons set trainingType,
 * the spinner sets trainingMode, the distance/time toggles set countsGoals and goalStep, and the
 * plus/minus buttons step goalTarget, by one tap or by a repeating runnable on a shared Handler.
 * formatGoal turns goalTarget into the visible text in whichever mode is active. The start button
 * writes all these fields to AppPrefs first, and only then checks GPS and location permission, so
 * the saved values are in place even when the map is not opened.
 */
package com.telbetia.health.trainingnew.setupinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.theme.ImageViewClickAimate;
import com.telbetia.health.theme.TextViewButtonClick;
import com.telbetia.health.trainingnew.newtraining.TrainingMapAc;

import app.training.dialog.TrainingCancelListener;
import app.training.dialog.TrainingDismissListener;
import app.training.dialog.TrainingLocationListener;
import app.ads.NativeAdLoader;
import app.view.dialog.RequestLoginDialog;
import app.prefs.AppPrefs;

import java.text.DecimalFormat;

/**
 * Goal setup screen: picks walk, run or cycling and a practice mode, and sets a distance goal or a
 * goal in whole minutes. It stores them in AppPrefs and opens the training map once GPS and
 * location permission are in place.
 */
public class SetupTrainingFragment extends Fragment implements View.OnClickListener, View.OnTouchListener , AdapterView.OnItemSelectedListener {
    public View rootView;
    public ImageViewClickAimate walkImg, runImg, cyclingImg;
    public TextView walkModeText, runModeText, cyclingModeText, setGoalText;
    public TextView stepGoal, timeGoal, goalType;
    public ImageView sumBtn, subBtn;
    public TextViewButtonClick startGoalBtn;
    /**
     * True means a distance goal shown with one decimal in steps of 0.5; false means a minutes
     * goal shown as a whole number in steps of 1.
     */
    public boolean countsGoals = true;
    /**
     * 0 is walk, 1 is run, 2 is cycling, matching the three icons in onClick.
     */
    public int trainingType = 0;
    public static final int INITIAL_MODE = 0;

    public DecimalFormat integerFormat;
    public DecimalFormat decimalFormat;
    public RelativeLayout goalsSetContainer,setGoalContainer;
    public View clickModeControl;
    public  Spinner modeSpinner ;
    /**
     * A stored value of 0 selects the mile labels; any other value selects the km labels.
     */
    public int distanceUnit;
    // variable for counting goals
    public float goalTarget = 5.5f;
    public float goalStep = 0.5f;
    public int trainingMode = INITIAL_MODE;
    /**
     * Shared by increaseRunnable and decreaseRunnable, so removeCallbacks in onTouch can stop
     * whichever repeat is running.
     */
    public Handler handler;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.goal_setup_activity, container, false);
        walkImg = rootView.findViewById(R.id.walk_img);
        walkModeText = rootView.findViewById(R.id.walk_mode_text);
        runModeText = rootView.findViewById(R.id.run_mode_text);
        cyclingModeText = rootView.findViewById(R.id.cycling_mode_text);
        runImg = rootView.findViewById(R.id.run_img);
        cyclingImg = rootView.findViewById(R.id.cycling_img);
        stepGoal = rootView.findViewById(R.id.step_goal);
        timeGoal = rootView.findViewById(R.id.time_goal);
        sumBtn = rootView.findViewById(R.id.sum_btn);
        subBtn = rootView.findViewById(R.id.sub_btn);
        sumBtn.setOnTouchListener(this);
        subBtn.setOnTouchListener(this);
        startGoalBtn = rootView.findViewById(R.id.start_goal_btn);
        ImageView goalImg = rootView.findViewById(R.id.goal_img);
        goalType = rootView.findViewById(R.id.goal_type);
        setGoalText = rootView.findViewById(R.id.set_goal_text);
        // String.valueOf gives "5.5", which matches the starting goalTarget and the "#.#" output
        // before any tap.
        setGoalText.setText(String.valueOf(5.5f));

        walkImg.setOnClickListener(this);
        runImg.setOnClickListener(this);
        cyclingImg.setOnClickListener(this);
        stepGoal.setOnClickListener(this);
        timeGoal.setOnClickListener(this);
        startGoalBtn.setOnClickListener(this);
        // init for counting goals
        distanceUnit = AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0);
        // The unit is read once here, so a change to the stored unit only shows when the view is
        // created again.
        if(distanceUnit==0) {
            stepGoal.setText(getResources().getString(R.string.mileM));
            goalType.setText(getResources().getString(R.string.mile));
        }
        else {
            stepGoal.setText(getResources().getString(R.string.km2));
            goalType.setText(getResources().getString(R.string.km));
        }

        // goal setup
        handler = new Handler();
        integerFormat = new DecimalFormat("#");
        decimalFormat = new DecimalFormat("#.#");

        goalsSetContainer = rootView.findViewById(R.id.goals_set_container);
        setGoalContainer = rootView.findViewById(R.id.set_goal_container);
        clickModeControl = rootView.findViewById(R.id.click_mode_control);
        modeSpinner = rootView.findViewById(R.id.mode_spin);

        // Position 0 is basic practice and position 1 is special mode; onItemSelected matches on
        // these label texts, not on positions.
        String[] modeNames = new String[]{getContext().getResources().getString(R.string.basic_practice),getContext().getResources().getString(R.string.special_mode)};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, modeNames);
        modeSpinner.setAdapter(adapter);
        modeSpinner.setOnItemSelectedListener(this);

        // native ads config
        TemplateView template = rootView.findViewById(R.id.my_template);
        new NativeAdLoader(getActivity(), template);

        // This dialog only explains why location is needed and asks for nothing; the real GPS
        // prompt and permission request happen when start is tapped.
        if(!isGpsEnabled() || !hasLocationPermission()) {
            Context context = getContext();
            RequestLoginDialog requestLoginDialog = new RequestLoginDialog(context);
            requestLoginDialog.setDes(context.getResources().getString(R.string.location_des));
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
            builder.setView(requestLoginDialog)
                    .setPositiveButton(android.R.string.ok, TrainingDismissListener.instance)
                    .show();
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Each activity icon returns early when it is already selected; otherwise it shows the
        // chosen icon and label at full opacity and dims the other two to half.
        switch (v.getId()) {
            case R.id.walk_img:
                if(trainingType == 0) return;
                walkImg.setAlpha(1f);
                walkModeText.setAlpha(1f);
                runImg.setAlpha(0.5f);
                runModeText.setAlpha(0.5f);
                cyclingImg.setAlpha(0.5f);
                cyclingModeText.setAlpha(0.5f);
                trainingType =0;
                break;
            case R.id.run_img:
                if(trainingType == 1) return;
                runImg.setAlpha(1f);
                runModeText.setAlpha(1f);
                walkImg.setAlpha(0.5f);
                walkModeText.setAlpha(0.5f);
                cyclingImg.setAlpha(0.5f);
                cyclingModeText.setAlpha(0.5f);
                trainingType =1;
                break;
            case R.id.cycling_img:
                if(trainingType == 2) return;
                cyclingImg.setAlpha(1f);
                cyclingModeText.setAlpha(1f);
                walkImg.setAlpha(0.5f);
                walkModeText.setAlpha(0.5f);
                runImg.setAlpha(0.5f);
                runModeText.setAlpha(0.5f);
                trainingType =2;
                break;
            case R.id.step_goal:
                // Switching back to distance keeps the current target, so a time goal of 6 becomes
                // 6 km or miles, which then moves in 0.5 steps.
                countsGoals = true;
                goalStep = 0.5f;
                goalType.setText(getResources().getString(distanceUnit == 0 ? R.string.mile : R.string.km));
                setGoalText.setText(formatGoal(goalTarget));
                break;
            case R.id.time_goal:
                countsGoals = false;
                goalStep = 1f;
                // Minutes must be whole, so the target is rounded: 5.5 becomes 6, because
                // Math.round rounds halves up.
                goalTarget = Math.round(goalTarget);
                goalType.setText(getResources().getString(R.string.minutes));
                setGoalText.setText(formatGoal(goalTarget));
                break;
            case R.id.start_goal_btn:
                AppPrefs prefs = AppPrefs.getInstance();
                // Each value gets its own edit cycle; together they hold type, start time, mode,
                // goal kind and target, all saved before the GPS check.
                prefs.beginEdit();
                prefs.editor.putInt(AppPrefs.PrefKey.TRAINING_TYPE.name(), trainingType);
                prefs.endEdit();
                prefs = AppPrefs.getInstance();
                prefs.beginEdit();
                prefs.editor.putLong(AppPrefs.PrefKey.TIME_START_TRAINING.name(), System.currentTimeMillis());
                prefs.endEdit();
                prefs = AppPrefs.getInstance();
                prefs.beginEdit();
                prefs.editor.putInt(AppPrefs.PrefKey.TRAINING_MODE.name(), trainingMode);
                prefs.endEdit();
                prefs = AppPrefs.getInstance();
                prefs.beginEdit();
                // These two keys are plain strings, not PrefKey names, so any reader must use
                // exactly "TYPE_GOALS_COUNT" and "GOALS_TARGET".
                prefs.editor.putBoolean("TYPE_GOALS_COUNT", countsGoals);
                prefs.endEdit();
                prefs = AppPrefs.getInstance();
                prefs.beginEdit();
                prefs.editor.putFloat("GOALS_TARGET", goalTarget);
                prefs.endEdit();
                // check gps and location permission
                if(!isGpsEnabled()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(getContext().getResources().getString(R.string.gps_request_enable))
                            .setCancelable(false)
                            .setPositiveButton("Yes", new TrainingLocationListener(this))
                            .setNegativeButton("No", new TrainingCancelListener(this))
                            .show();
                    return;
                }
                if(!hasLocationPermission()) {
                    // Returns without opening the map; in this class the map is only launched when
                    // a later tap on start passes both checks.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1234);
                    return;
                }
                Intent intent = new Intent(getContext(), TrainingMapAc.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // keep the map activity out of the history stack
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // open a new task activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                ((MainActivityStep)getActivity()).presenter.closePane();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    // for touch goals Button
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Holding a button for 800 ms starts auto-repeat, while a short tap changes the goal once,
        // on release. After a long hold the release adds one more step on top of the repeated
        // ones.
        switch (v.getId()) {
            case R.id.sub_btn:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Removing first makes sure a second ACTION_DOWN cannot leave two copies
                        // of the runnable scheduled.
                        handler.removeCallbacks(decreaseRunnable);
                        handler.postDelayed(decreaseRunnable, 800);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The step is applied only if the result stays above zero: at 0.5 with
                        // step 0.5, 0.5 - 0.5 is 0, so the target stays at 0.5; in minutes mode it
                        // stops at 1.
                        if (goalTarget - goalStep > 0) {
                            goalTarget -= goalStep;
                            setGoalText.setText(formatGoal(goalTarget));
                        } else {
                            setGoalText.setText(formatGoal(goalTarget));
                        }
                        handler.removeCallbacks(decreaseRunnable);
                        break;
                    // Any finger movement stops auto-repeat, but a later ACTION_UP still applies
                    // one step.
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(decreaseRunnable);
                        break;
                }
                break;
            case R.id.sum_btn:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.removeCallbacks(increaseRunnable);
                        handler.postDelayed(increaseRunnable, 800);
                        break;
                    case MotionEvent.ACTION_UP:
                        goalTarget += goalStep;
                        setGoalText.setText(formatGoal(goalTarget));
                        handler.removeCallbacks(increaseRunnable);
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(increaseRunnable);
                        break;
                }
                break;
        }
        // Returning true consumes every touch, so these buttons react only through the handling
        // above.
        return true;
    }
    /**
     * Schedules itself again before each step, so it adds goalStep every 100 ms until onTouch
     * removes it. Steps of 0.5 and 1 are exact in binary floating point, so repeated adds do not
     * drift.
     */
    public Runnable increaseRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                handler.postDelayed(this, 100);
                goalTarget += goalStep;
                setGoalText.setText(formatGoal(goalTarget));
            } catch (Exception e) {
                e.getLocalizedMessage();
            }

        }
    };
    /**
     * Unlike the increase loop, it reschedules itself only while the next step stays above zero,
     * and it stops on its own at the lowest allowed value.
     */
    public Runnable decreaseRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (goalTarget - goalStep > 0) {
                    handler.postDelayed(this, 100);
                    goalTarget -= goalStep;
                    setGoalText.setText(formatGoal(goalTarget));
                } else {
                    setGoalText.setText(formatGoal(goalTarget));
                    handler.removeCallbacks(decreaseRunnable);
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    };

    /**
     * Negative values show as 0. The "#.#" format prints 5.5 as "5.5" and 6.0 as "6"; the "#"
     * format prints whole minutes.
     */
    public final String formatGoal(float value) {
        value = value <= 0 ? 0 : value;
        return ( countsGoals ? decimalFormat : integerFormat ).format(value);
    }



    public final boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // no location service: treat GPS as available
        if(manager == null) return true;
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public final boolean hasLocationPermission () {
        // Before Android 6.0, location permissions are granted at install time, so no runtime
        // check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Either fine or coarse location is enough to count as permitted.
        if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            return true;
        }
        return getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Matching is on the label text, ignoring case, so a label that matches neither string
        // changes nothing. Spinner also calls this once when it is first laid out with position 0,
        // so basic practice and its dimmed look apply from the start.
        if(modeSpinner.getItemAtPosition(position).toString().equalsIgnoreCase(getContext().getResources().getString(R.string.special_mode))) {
            trainingMode = 1;
            goalsSetContainer.animate()
                    .alpha(1.0f)
                    .setDuration(500);
            setGoalContainer.animate()
                    .alpha(1.0f)
                    .setDuration(500);
            // In special mode the goal controls are fully opaque and the overlay view is hidden,
            // so taps reach the goal controls.
            clickModeControl.setVisibility(View.GONE);
        }
        else if(modeSpinner.getItemAtPosition(position).toString().equalsIgnoreCase(getContext().getResources().getString(R.string.basic_practice)) ) {
            trainingMode = 0;
            goalsSetContainer.animate()
                    .alpha(0.3f)
                    .setDuration(500);
            setGoalContainer.animate()
                    .alpha(0.3f)
                    .setDuration(500);
            // In basic mode the goal controls are dimmed to 0.3 and the overlay view is shown
            // again over them.
            clickModeControl.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
