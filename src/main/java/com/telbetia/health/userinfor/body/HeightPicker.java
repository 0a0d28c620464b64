/*
 * Shows a height picker in one of two modes chosen by the USER_UNIT_IS_MILE preference, which
 * counts as true when absent: a single feet-and-inches wheel, or a centimetre wheel plus a tenths
 * wheel. The constructor builds the feet-and-inches labels, and the overridden hooks set the
 * metric ranges, the fixed unit label and which wheels are visible. saveHeight reads the wheels of
 * the active mode, stores a display string and a centimetre value, and shows the string.
 */
package com.telbetia.health.userinfor.body;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.telbetia.health.R;

import app.ui.picker.BasePickerView;
import app.prefs.AppPrefs;

public class HeightPicker extends BasePickerView{
    public HeightPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        pickerFt.setMaxValue(105);
        pickerFt.setMinValue(0);
        // Index i maps to feet i / 12 + 1 and inches i % 12, so the 106 labels run from 1 ft 0 in
        // at index 0 to 9 ft 9 in at index 105.
        String[] labels = new String[106];
        for (int i = 0; i < labels.length; i++){
            labels[i] = "" + (i / 12 + 1) + "ft, " + i % 12 + " in";
        }
        pickerFt.setDisplayedValues(labels);
        // Index 59 is 59 / 12 + 1 = 5 feet and 59 % 12 = 11 inches, so the wheel starts at "5ft,
        // 11 in".
        pickerFt.setValue(59);
    }

    @Override
    public void initPickers() {
        // Whole centimetres from 90 to 250, starting at 180; pickerTwo supplies the tenth.
        pickerOne.setMaxValue(250);
        pickerOne.setMinValue(90);
        pickerOne.setValue(180);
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
            unit[0] = getContext().getResources().getString(R.string.height_unit_ft);
            pickerFt.setVisibility(VISIBLE);
            pickerOne.setVisibility(INVISIBLE);
            pickerTwo.setVisibility(INVISIBLE);
            dot.setVisibility(INVISIBLE);
            space.setVisibility(INVISIBLE);

        } else {
            unit = new String[1];
            unit[0] = getContext().getResources().getString(R.string.height_unit_cm);
            pickerFt.setVisibility(INVISIBLE);
            pickerOne.setVisibility(VISIBLE);
            pickerTwo.setVisibility(VISIBLE);
            dot.setVisibility(VISIBLE);
            space.setVisibility(VISIBLE);
        }

        // With minimum and maximum both 0, pickerThree holds one value and only ever shows the
        // unit label.
        pickerThree.setMaxValue(0);
        pickerThree.setMinValue(0);
        pickerThree.setDisplayedValues(unit);
    }

    public void saveHeight(TextView heightView){
        float heightCm;
        // Integer division keeps whole feet: index 59 gives 30.48 * 5 + 2.54 * 11 = 152.4 + 27.94
        // = 180.34 cm.
        if (AppPrefs.getInstance().preferences.getBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), true)){
            // feet and inches converted to centimetres
            heightCm = 30.48f * (1 + pickerFt.getValue()/12) + 2.54f * (pickerFt.getValue() % 12);
            AppPrefs heightPrefs = AppPrefs.getInstance();
            heightPrefs.beginEdit();
            // The stored string is the wheel's own label, for example "5ft, 11 in".
            heightPrefs.editor.putString(AppPrefs.PrefKey.USER_HEIGHT_STRING.name(), pickerFt.getDisplayedValues()[pickerFt.getValue()]);
            heightPrefs.endEdit();
            heightView.setText(String.valueOf(pickerFt.getDisplayedValues()[pickerFt.getValue()]));
        }else {
            // Whole centimetres plus tenths, so 175 and 3 give about 175.3.
            heightCm = pickerOne.getValue() + 0.1f * pickerTwo.getValue();
            AppPrefs heightPrefs = AppPrefs.getInstance();
            heightPrefs.beginEdit();
            heightPrefs.editor.putString(AppPrefs.PrefKey.USER_HEIGHT_STRING.name(), heightCm + " " + getContext().getResources().getString(R.string.height_unit_cm));
            heightPrefs.endEdit();
            heightView.setText(heightCm + " " + getContext().getResources().getString(R.string.height_unit_cm));
            Log.d("slc_picker ", " valueH = " + heightCm);
        }

        Log.d("slc_picker ", " feet = " + (1 + pickerFt.getValue()/12) + " in= " + pickerFt.getValue() % 12);
        // Both branches reach this write, so USER_HEIGHT_CM is always in centimetres whichever
        // mode was shown.
        AppPrefs cmPrefs = AppPrefs.getInstance();
        cmPrefs.beginEdit();
        cmPrefs.editor.putFloat(AppPrefs.PrefKey.USER_HEIGHT_CM.name(), heightCm);
        cmPrefs.endEdit();

    }

}
