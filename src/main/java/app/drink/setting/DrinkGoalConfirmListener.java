/*
 * Saves the goal typed in the settings dialog as the GOAL_DRINK preference in whole milliliters
 * and shows it in the settings screen's goal text. A visible error icon blocks the save with a
 * toast, and text that fails to parse is caught, toasted and logged. The settingDrink unit decides
 * whether input is read as milliliters or US fluid ounces.
 */
package app.drink.setting;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telbetia.health.R;
import com.telbetia.health.slcdrink.setting.SettingDrink;
import app.prefs.AppPrefs;

/**
 * A click listener that saves the drink goal entered in the dialog and dismisses it.
 */
public final class DrinkGoalConfirmListener implements DialogInterface.OnClickListener {

    public final SettingDrink settingDrink;
    public final ImageView errorIcon;
    public final EditText amountInput;

    public DrinkGoalConfirmListener(SettingDrink settingDrink,
                             ImageView errorIcon, EditText amountInput) {
        super();

        this.settingDrink = settingDrink;
        this.errorIcon = errorIcon;
        this.amountInput = amountInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        try {
            if (errorIcon.getVisibility() == View.VISIBLE) {
                Toast.makeText(settingDrink.getApplicationContext(),
                        settingDrink.getResources().getString(R.string.invalid_number),
                        Toast.LENGTH_SHORT).show();
                // Leaves before the dismiss call at the end, so while the error icon shows, this
                // listener does not dismiss the dialog.
                return;
            }

            float value = Float.parseFloat(amountInput.getText().toString());
            // goalValue is set before the unit branch, so both displays read the new value.
            settingDrink.goalValue = value;

            if (settingDrink.unit == 0) {
                AppPrefs prefs = settingDrink.prefs;
                int goal = settingDrink.roundToInt(value);
                prefs.beginEdit();
                prefs.editor.putInt("GOAL_DRINK", goal);
                prefs.endEdit();
                settingDrink.goalText.setText(settingDrink.roundToInt(settingDrink.goalValue) + " "
                        + settingDrink.getResources().getString(R.string.unit_mililit));
            }
            else {
                // The goal is stored in milliliters
                AppPrefs prefs = settingDrink.prefs;
                // Ounces to milliliters before rounding: 75 oz gives 2218.01 ml.
                int goal = settingDrink.roundToInt(value * 29.5735F);
                prefs.beginEdit();
                prefs.editor.putInt("GOAL_DRINK", goal);
                prefs.endEdit();
                // The display keeps the entered ounce value, formatted by decimalFormat, while the
                // preference holds the converted milliliters.
                settingDrink.goalText.setText(settingDrink.decimalFormat.format(settingDrink.goalValue)
                        + " " + settingDrink.getResources().getString(R.string.unit_us_fl_oz));
            }
        }
        catch (Exception e) {
            Toast.makeText(settingDrink, settingDrink.getResources().getString(R.string.invalid_number),
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // Reached after a save or after a parse failure.
        dialogInterface.dismiss();
    }
}
