package app.fit;

import android.util.Log;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.OnSuccessListener;
import com.telbetia.health.R;

import app.prefs.AppPrefs;

/**
 * Copies height and weight from every returned data point into preferences, as a number and as
 * display text in the chosen unit.
 */
public class FitDataSuccessListener implements OnSuccessListener {

    public final FitManager owner;

    @Override
    public void onSuccess(Object result) {
        d.c.b.c.h.h.a response = (d.c.b.c.h.h.a) result;
        AppPrefs.PrefKey key = AppPrefs.PrefKey.USER_HEIGHT_STRING;
        AppPrefs.PrefKey key1 = AppPrefs.PrefKey.USER_WEIGHT_STRING;
        Log.d("googleFitData", "onSuccess()");

        d.c.b.c.h.h.b_2 readResult = (d.c.b.c.h.h.b_2) response.a;
        for (DataSet dataSet : readResult.m) {
            // Each point overwrites the stored values, so the last point in the result wins.
            for (DataPoint dp : dataSet.t()) {
                // Height and weight are in separate try blocks, so a point lacking one field still
                // stores the other. Errors are only printed.
                try {
                    d.c.b.c.h.f.h_2 height = dp.u(d.c.b.c.h.f.c_2.B);

                    // Throws when the value is not a float, which skips this height write.
                    d.c.b.c.c.a.u(height.m == 2, "Value is not in float format");

                    // The source value is metres and the stored value is centimetres, e.g. 1.755 m
                    // becomes 175.5.
                    float heightMeters = height.o;
                    AppPrefs prefs = AppPrefs.getInstance();
                    float heightCm = heightMeters * (float) 100;
                    prefs.edit();
                    prefs.editor.putFloat(AppPrefs.PrefKey.USER_HEIGHT_CM.name(), heightCm);
                    prefs.apply();


                    AppPrefs unitPrefs = AppPrefs.getInstance();
                    String heightText;
                    // Unit 0, also the default when unset, uses the converted text. Any other
                    // value writes whole centimetres.
                    if (unitPrefs.sharedPreferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0)==0) {
                        unitPrefs = AppPrefs.getInstance();
                        heightText = d.c.b.d.a.l(heightCm);
                        unitPrefs.edit();
                        unitPrefs.editor.putString(key.name(), heightText);
                        unitPrefs.apply();
                    } else {
                        unitPrefs = AppPrefs.getInstance();
                        // The cast truncates, so 175.9 cm is shown as "175" plus the unit.
                        heightText = String.valueOf((int) heightCm);
                        StringBuilder builder = new StringBuilder();
                        heightText = builder.append(heightText).append(this.owner.activity.getResources().getString(R.string.height_unit_cm)).toString();
                        unitPrefs.edit();
                        unitPrefs.editor.putString(key.name(), heightText);
                        unitPrefs.apply();
                    }

                    Log.i("MyAppBody", "\theight : " + heightMeters);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    d.c.b.c.h.f.h_2 weight = dp.u(d.c.b.c.h.f.c_2.C);
                    boolean isFloat;
                    if (weight.m==2) {
                        isFloat = true;
                    } else {
                        isFloat = false;
                    }

                    d.c.b.c.c.a.u(isFloat, "Value is not in float format");

                    // Weight is stored in kilograms without conversion.
                    float weightKg = weight.o;
                    AppPrefs prefs = AppPrefs.getInstance();
                    prefs.edit();
                    prefs.editor.putFloat(AppPrefs.PrefKey.USER_WEIGHT_KG.name(), weightKg);
                    prefs.apply();

                    AppPrefs unitPrefs = AppPrefs.getInstance();
                    String weightText;
                    // The mile flag defaults to true, so without a saved choice the text is in
                    // pounds.
                    if (unitPrefs.sharedPreferences.getBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), true)) {
                        unitPrefs = AppPrefs.getInstance();
                        StringBuilder builder = new StringBuilder();
                        weightText = builder.append(d.c.b.d.a.V(weightKg)).append(this.owner.activity.getResources().getString(R.string.weight_unit_lb)).toString();
                        unitPrefs.edit();
                        unitPrefs.editor.putString(key1.name(), weightText);
                        unitPrefs.apply();
                    } else {
                        unitPrefs = AppPrefs.getInstance();
                        // Rounds to the nearest kilogram, e.g. 70.6 becomes "71" plus the unit.
                        weightText = String.valueOf(Math.round(weightKg));
                        StringBuilder builder = new StringBuilder();
                        weightText = builder.append(weightText).append(this.owner.activity.getResources().getString(R.string.weight_unit_kg)).toString();
                        unitPrefs.edit();
                        unitPrefs.editor.putString(key1.name(), weightText);
                        unitPrefs.apply();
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
