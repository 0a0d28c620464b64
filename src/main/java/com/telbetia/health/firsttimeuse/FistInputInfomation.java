/*
 * Collects the first-use profile. The stride, height and weight rows each open their own dialog on
 * every tap, and the goal list offers 1000 to 40000 steps with the saved goal selected. Done runs
 * SaveFirstUseInfoTask through Observable.fromCallable and delivers its result on the main thread
 * to FirstUseCompleteObserver.
 */
package com.telbetia.health.firsttimeuse;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;
import com.telbetia.health.userinfor.body.HeightPicker;
import com.telbetia.health.userinfor.body.WeightPickerView;

import java.util.ArrayList;

import app.prefs.AppPrefs;
import app.view.dialog.StrideLengthDialog;
import d.e.a.firsttime.DialogConfirmListener;
import d.e.a.firsttime.DismissDialogListener;
import d.e.a.firsttime.FirstUseCompleteObserver;
import d.e.a.firsttime.HideKeyboardTouchListener;
import d.e.a.firsttime.SaveFirstUseInfoTask;
import d.e.a.firsttime.UserNameEditorListener;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The first-use form: name, stride, height, weight and the daily step goal.
 */
public class FistInputInfomation extends BaseThemeActivity {
    public AppPrefs prefs;
    public EditText userNameInput;
    public Spinner dailyGoalSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_use_activity);
        prefs = AppPrefs.getInstance();
        userNameInput = findViewById(R.id.user_name_input);
        // Editor actions in the name field and touches on the root view go to helper listeners
        // that receive this activity.
        userNameInput.setOnEditorActionListener(new UserNameEditorListener(this));
        findViewById(R.id.first_use_root).setOnTouchListener(new HideKeyboardTouchListener(this));
        dailyGoalSpinner = findViewById(R.id.daily_goal_spinner);
        fillGoalSpinner();

        findViewById(R.id.stride_row).setOnClickListener(v -> {
            Dialog dialog = new Dialog(this);
            StrideLengthDialog strideDialog = new StrideLengthDialog(this);
            dialog.setContentView(strideDialog);
            // The OK listener gets both the stride view and the Dialog; the cancel listener gets
            // only the Dialog.
            strideDialog.okButton.setOnClickListener(new DialogConfirmListener(this, strideDialog, dialog));
            strideDialog.cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
            dialog.show();
        });
        TextView heightText = findViewById(R.id.height_value);
        heightText.setOnClickListener(v -> {
            HeightPicker picker = new HeightPicker(this, null);
            // Only OK calls saveHeight, passing the tapped text view; cancelling or dismissing the
            // dialog saves nothing.
            new AlertDialog.Builder(this).setView(picker)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> picker.saveHeight(heightText)).show();
        });
        TextView weightText = findViewById(R.id.weight_value);
        weightText.setOnClickListener(v -> {
            WeightPickerView picker = new WeightPickerView(this, null);
            // Same flow as height: only OK calls saveWeight with the weight text view.
            new AlertDialog.Builder(this).setView(picker)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> picker.saveWeight(weightText)).show();
        });
        // No subscribeOn is set, so the callable runs on the thread that subscribes, here the
        // click's main thread; observeOn only moves where its result is delivered.
        findViewById(R.id.done_btn).setOnClickListener(v -> Observable.fromCallable(new SaveFirstUseInfoTask(this))
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new FirstUseCompleteObserver(this)));
    }

    /**
     * Fills the goal list with 1000 to 40000 steps and selects the saved goal.
     */
    public void fillGoalSpinner() {
        ArrayList<String> goals = new ArrayList<>();
        // Gives 40 entries, with index i - 1 holding i * 1000: index 0 is 1000 and index 39 is
        // 40000.
        for (int i = 1; i <= 40; i++) {
            goals.add(String.valueOf(i * 1000));
        }
        dailyGoalSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, goals));
        int goal = prefs.preferences.getInt(AppPrefs.PrefKey.USER_DAILY_GOALS.name(), 6000);
        // The default 6000 selects index 5. A saved goal not in the list, such as 6500, makes
        // indexOf return -1, which Math.max turns into index 0 (1000).
        dailyGoalSpinner.setSelection(Math.max(0, goals.indexOf(String.valueOf(goal))));
    }
}
