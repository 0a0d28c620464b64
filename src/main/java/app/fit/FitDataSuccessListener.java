/*
 * Handles a successful Google Fit read of body measurements, trying to read height and weight from
 * every data point. It stores height in centimetres and weight in kilograms as floats in AppPrefs,
 * plus a display string formatted in the user's chosen unit. Height and weight sit in separate try
 * blocks, so if reading one field throws, only that block is skipped and its failure printed.
 * Later points overwrite the values from earlier ones, so the last point read wins.
 */
package app.fit;

import android.util.Log;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.telbetia.health.R;

import app.prefs.AppPrefs;
import app.ui.display.util.DensityUtils;

public class FitDataSuccessListener implements OnSuccessListener {

    public final FitManager owner;

    @Override
    public void onSuccess(Object result) {
        DataReadResponse response = (DataReadResponse) result;
        AppPrefs.PrefKey heightTextKey = AppPrefs.PrefKey.USER_HEIGHT_STRING;
        AppPrefs.PrefKey weightTextKey = AppPrefs.PrefKey.USER_WEIGHT_STRING;
        Log.d("googleFitData", "onSuccess()");

        for (DataSet dataSet : response.getDataSets()) {
            for (DataPoint dp : dataSet.getDataPoints()) {
                try {
                    Value height = dp.getValue(Field.FIELD_HEIGHT);


                    float heightMeters = height.asFloat();
                    AppPrefs prefs = AppPrefs.getInstance();
                    // Converts metres to centimetres: 1.75 m gives 175.0.
                    float heightCm = heightMeters * 100;
                    prefs.beginEdit();
                    prefs.editor.putFloat(AppPrefs.PrefKey.USER_HEIGHT_CM.name(), heightCm);
                    prefs.endEdit();


                    AppPrefs unitPrefs = AppPrefs.getInstance();
                    String heightText;
                    // A unit preference of 0, which is also the default when unset, selects feet
                    // and inches; any other value selects whole centimetres.
                    if (unitPrefs.preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0)==0) {
                        unitPrefs = AppPrefs.getInstance();
                        heightText = DensityUtils.formatFeetInches(heightCm);
                        unitPrefs.beginEdit();
                        unitPrefs.editor.putString(heightTextKey.name(), heightText);
                        unitPrefs.endEdit();
                    } else {
                        unitPrefs = AppPrefs.getInstance();
                        // The int cast truncates: 175.9 cm becomes "175" followed by the
                        // centimetre unit string.
                        heightText = String.valueOf((int) heightCm);
                        StringBuilder builder = new StringBuilder();
                        heightText = builder.append(heightText).append(this.owner.activity.getResources().getString(R.string.height_unit_cm)).toString();
                        unitPrefs.beginEdit();
                        unitPrefs.editor.putString(heightTextKey.name(), heightText);
                        unitPrefs.endEdit();
                    }

                    Log.i("MyAppBody", "\theight : " + heightMeters);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    Value weight = dp.getValue(Field.FIELD_WEIGHT);

                    // The raw kilogram value is stored before formatting, so the numeric
                    // preference is kept even if building the display text throws.
                    float weightKg = weight.asFloat();
                    AppPrefs prefs = AppPrefs.getInstance();
                    prefs.beginEdit();
                    prefs.editor.putFloat(AppPrefs.PrefKey.USER_WEIGHT_KG.name(), weightKg);
                    prefs.endEdit();

                    AppPrefs unitPrefs = AppPrefs.getInstance();
                    String weightText;
                    // True, which is also the default when unset, formats the weight in pounds;
                    // false uses kilograms.
                    if (unitPrefs.preferences.getBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), true)) {
                        unitPrefs = AppPrefs.getInstance();
                        StringBuilder builder = new StringBuilder();
                        weightText = builder.append(DensityUtils.formatPounds(weightKg)).append(this.owner.activity.getResources().getString(R.string.weight_unit_lb)).toString();
                        unitPrefs.beginEdit();
                        unitPrefs.editor.putString(weightTextKey.name(), weightText);
                        unitPrefs.endEdit();
                    } else {
                        unitPrefs = AppPrefs.getInstance();
                        // Rounds to the nearest whole kilogram: 70.6 gives "71".
                        weightText = String.valueOf(Math.round(weightKg));
                        StringBuilder builder = new StringBuilder();
                        weightText = builder.append(weightText).append(this.owner.activity.getResources().getString(R.string.weight_unit_kg)).toString();
                        unitPrefs.beginEdit();
                        unitPrefs.editor.putString(weightTextKey.name(), weightText);
                        unitPrefs.endEdit();
                    }

                    Log.i("MyAppBody", "\tweight : " + weightKg);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public FitDataSuccessListener(FitManager owner) {
        this.owner = owner;
    }
}
