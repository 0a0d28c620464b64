/*
 * Shows a weight picker whose range and unit label follow the USER_UNIT_IS_MILE preference, taken
 * as true, meaning pounds, when absent. A whole-number wheel and a tenths wheel form the value,
 * and a one-entry wheel shows the unit. saveWeight stores the picked value as a string in the
 * chosen unit, shows it in a TextView, and separately stores the weight in kilograms.
 */
package com.telbetia.health.userinfor.body;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telbetia.health.R;

import app.ui.picker.BasePickerView;
import app.prefs.AppPrefs;

public class WeightPickerView extends BasePickerView {
    public WeightPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initPickers is called here directly, so the whole-number range reflects the unit
        // preference read at construction.
        initPickers();
    }

    @Override
    public void initPickers() {

        // Metric runs 20 to 250 kg starting at 78; the imperial branch runs 4 to 799 lb starting
        // at 176.
        if (!AppPrefs.getInstance().preferences.getBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), true)) {
            pickerOne.setMaxValue(250);
            pickerOne.setMinValue(20);
            pickerOne.setValue(78);
        } else {
            pickerOne.setMaxValue(799);
            pickerOne.setMinValue(4);
            pickerOne.setValue(176);
        }
    }

    @Override
    public void initValues() {
        pickerTwo.setMaxValue(9);
        pickerTwo.setMinValue(0);
        pickerTwo.setValue(0);
    }

    @Override
    public void initListeners() {

        String[] unit;
        if (AppPrefs.getInstance().preferences.getBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), true)) {
            unit = new String[1];
            unit[0] = getContext().getResources().getString(R.string.weight_unit_lb);
        } else {
            unit = new String[1];
            unit[0] = getContext().getResources().getString(R.string.weight_unit_kg);
        }

        // With minimum and maximum both 0, pickerThree holds one value and only shows the unit
        // label.
        pickerThree.setMaxValue(0);
        pickerThree.setMinValue(0);
        pickerThree.setDisplayedValues(unit);


    }

    public void saveWeight(TextView weightView) {
        float weightKg;

        if (!AppPrefs.getInstance().preferences.getBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), true)) {
            String unit = getContext().getResources().getString(R.string.weight_unit_kg);
            // Kilograms come straight from the wheels, so 78 and 5 give about 78.5.
            weightKg = pickerOne.getValue()+0.1f* pickerTwo.getValue();
            AppPrefs weightPrefs = AppPrefs.getInstance();
            weightPrefs.beginEdit();
            // The stored string has no space before the unit, unlike the text set on the view
            // below.
            weightPrefs.editor.putString(AppPrefs.PrefKey.USER_WEIGHT_STRING.name(), String.valueOf(weightKg) + unit);
            weightPrefs.endEdit();

            weightView.setText(String.valueOf(pickerOne.getValue() + 0.1f * pickerTwo.getValue()) + " " + unit);

        } else {
            // The kilogram value uses a factor of 0.45 per pound, so 176.0 lb stores about 79.2
            // kg, while the display string keeps the pound value.
            String unit = getContext().getResources().getString(R.string.weight_unit_lb);
            // pounds converted to kilograms
            weightKg = 0.45f*(pickerOne.getValue() + 0.1f * pickerTwo.getValue());
            AppPrefs weightPrefs = AppPrefs.getInstance();
            weightPrefs.beginEdit();
            weightPrefs.editor.putString(AppPrefs.PrefKey.USER_WEIGHT_STRING.name(), String.valueOf(pickerOne.getValue() + 0.1f * pickerTwo.getValue()) + unit);
            weightPrefs.endEdit();

            weightView.setText(String.valueOf(pickerOne.getValue() + 0.1f * pickerTwo.getValue()) + " " + unit);
        }

        // Runs for both units, so USER_WEIGHT_KG is always in kilograms whichever unit was picked.
        AppPrefs kgPrefs = AppPrefs.getInstance();
        kgPrefs.beginEdit();
        kgPrefs.editor.putFloat(AppPrefs.PrefKey.USER_WEIGHT_KG.name(), weightKg);
        kgPrefs.endEdit();
    }

}
