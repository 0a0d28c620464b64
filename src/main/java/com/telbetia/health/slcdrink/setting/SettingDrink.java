/*
 * Edits the water settings stored in AppPrefs, writing each change as beginEdit, a put on editor,
 * then endEdit. The goal is read in millilitres and converted only for display, with goalValue
 * holding the shown number that prefills the goal dialog. The unit row toggles the unit and
 * redisplays the goal. The reminder switch and the interval dialog both store their value and,
 * when the reminder is on, schedule the alarm through AlarmScheduler.
 */
package com.telbetia.health.slcdrink.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;

import app.alarm.AlarmScheduler;
import app.drink.setting.DrinkGoalConfirmListener;
import app.drink.setting.SettingDismissListener;
import app.prefs.AppPrefs;

import java.text.DecimalFormat;

/**
 * Water settings: the daily goal (GOAL_DRINK, always stored in ml), the unit (UNIT_DRINK, 0 ml,
 * 1 US fl oz), the reminder (DRINK_NOTI_ENABLE) and its interval in minutes (REPEAT_TIME_DRINK).
 */
public class SettingDrink extends BaseThemeActivity implements View.OnClickListener {
    /**
     * Interval choices of the reminder, in minutes.
     */
    public static final int[] REPEAT_MINUTES = {30, 60, 90, 120, 180};

    public AppPrefs prefs;
    /**
     * The goal in the current unit as last shown by showGoal; showGoalDialog uses it as the
     * starting amount.
     */
    public float goalValue;
    public int unit;
    public TextView goalText;
    public TextView unitText;
    public TextView repeatText;
    public SwitchCompat reminderSwitch;
    /**
     * At most one decimal place, so 74.3908 shows as "74.4" and 74.0 as "74".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("#.#");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_drink);
        prefs = AppPrefs.getInstance();
        goalText = findViewById(R.id.drink_goal_text);
        unitText = findViewById(R.id.drink_unit_text);
        repeatText = findViewById(R.id.drink_repeat_text);
        reminderSwitch = findViewById(R.id.drink_reminder_switch);
        findViewById(R.id.drink_goal_row).setOnClickListener(this);
        findViewById(R.id.drink_unit_row).setOnClickListener(this);
        findViewById(R.id.drink_repeat_row).setOnClickListener(this);
        // Read before showGoal, which branches on it.
        unit = prefs.preferences.getInt("UNIT_DRINK", 0);
        showGoal();
        repeatText.setText(prefs.preferences.getInt("REPEAT_TIME_DRINK", 60) + " " + getResources().getString(R.string.minutes));
        // The state is set before the listener is attached, so restoring it neither writes the
        // preference nor schedules an alarm.
        reminderSwitch.setChecked(prefs.preferences.getBoolean("DRINK_NOTI_ENABLE", false));
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.beginEdit();
                prefs.editor.putBoolean("DRINK_NOTI_ENABLE", isChecked);
                prefs.endEdit();
                // Only turning the reminder on calls the scheduler here; turning it off just
                // stores false.
                if (isChecked) {
                    // Uses the interval stored now, 60 minutes when none was chosen.
                    AlarmScheduler.scheduleDrinkAlarm(SettingDrink.this, prefs.preferences.getInt("REPEAT_TIME_DRINK", 60));
                }
            }
        });
    }

    /**
     * Math.round rounds halves up, so 74.5 gives 75 and 74.4 gives 74.
     */
    public int roundToInt(float v) {
        return Math.round(v);
    }

    /**
     * Shows GOAL_DRINK (2200 ml when unset) in the current unit.
     */
    public final void showGoal() {
        // The stored goal is always millilitres; only the shown value depends on the unit.
        int goalMl = prefs.preferences.getInt("GOAL_DRINK", 2200);
        if (unit == 0) {
            goalValue = goalMl;
            goalText.setText(goalMl + " " + getResources().getString(R.string.unit_mililit));
            unitText.setText(getResources().getString(R.string.unit_mililit));
        } else {
            // Millilitres to US fluid ounces: 2200 ml gives 74.3908, shown as "74.4".
            goalValue = goalMl * 0.033814F;
            goalText.setText(decimalFormat.format(goalValue) + " " + getResources().getString(R.string.unit_us_fl_oz));
            unitText.setText(getResources().getString(R.string.unit_us_fl_oz));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drink_goal_row:
                showGoalDialog();
                break;
            case R.id.drink_unit_row:
                // The unit switches between ml (0) and US fl oz (1).
                unit = unit == 0 ? 1 : 0;
                // Only the unit is written; the stored millilitre goal is untouched, so switching
                // back and forth never changes it.
                prefs.beginEdit();
                prefs.editor.putInt("UNIT_DRINK", unit);
                prefs.endEdit();
                showGoal();
                break;
            case R.id.drink_repeat_row:
                showRepeatDialog();
                break;
        }
    }

    /**
     * The amount starts at the current goal. Its error mark shows while the text is not a positive
     * number, and DrinkGoalConfirmListener refuses to save then.
     */
    public final void showGoalDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_drink_goal, null);
        final EditText amountInput = view.findViewById(R.id.drink_amount_input);
        final ImageView errorIcon = view.findViewById(R.id.drink_amount_error);
        TextView unitLabel = view.findViewById(R.id.drink_amount_unit);
        // The label uses the same unit as the prefilled amount.
        unitLabel.setText(unit == 0 ? R.string.unit_mililit : R.string.unit_us_fl_oz);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean valid;
                // Empty or non-numeric text throws and counts as invalid, as do "0" and "-5".
                try {
                    valid = Float.parseFloat(s.toString()) > 0;
                } catch (NumberFormatException e) {
                    valid = false;
                }
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // while typing.
                errorIcon.setVisibility(valid ? View.INVISIBLE : View.VISIBLE);
            }
        });
        // Set after the watcher is added, so the error icon reflects the prefilled text at once;
        // millilitres prefill as a whole number, ounces with one decimal.
        amountInput.setText(unit == 0 ? String.valueOf(roundToInt(goalValue)) : decimalFormat.format(goalValue));
        new AlertDialog.Builder(this)
                .setTitle(R.string.drink_goal)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DrinkGoalConfirmListener(this, errorIcon, amountInput))
                .setNegativeButton(android.R.string.cancel, SettingDismissListener.instance)
                .show();
    }

    public final void showRepeatDialog() {
        // Labels are built from REPEAT_MINUTES in the same order, so the clicked index selects
        // both the minutes and the label.
        String[] items = new String[REPEAT_MINUTES.length];
        for (int i = 0; i < REPEAT_MINUTES.length; i++) {
            items[i] = REPEAT_MINUTES[i] + " " + getResources().getString(R.string.minutes);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.repeat_time)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int minutes = REPEAT_MINUTES[which];
                        prefs.beginEdit();
                        prefs.editor.putInt("REPEAT_TIME_DRINK", minutes);
                        prefs.endEdit();
                        // The row shows the same label that was picked in the list.
                        repeatText.setText(items[which]);
                        // A running reminder moves to the new interval.
                        if (prefs.preferences.getBoolean("DRINK_NOTI_ENABLE", false)) {
                            AlarmScheduler.scheduleDrinkAlarm(SettingDrink.this, minutes);
                        }
                    }
                })
                .show();
    }
}
