/*
 * Reads each profile value from the shared AppPrefs into its row and writes changes back. Gender
 * is written as soon as a radio button changes. Height and weight are set through picker dialogs
 * whose OK button saves the value and updates the row text. Stride is set through a
 * StrideLengthDialog hosted in a plain Dialog. Name edits go to UserNameEditorListener, and
 * touches on the root go to FocusClearTouchListener. Every direct write uses prefs.beginEdit,
 * prefs.editor and prefs.endEdit in that order.
 */
package com.telbetia.health.slcprofile;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;
import com.telbetia.health.customview.TopBarFragment;
import com.telbetia.health.slcsetting.AppSettingActivity;
import com.telbetia.health.userinfor.body.HeightPicker;
import com.telbetia.health.userinfor.body.WeightPickerView;

import app.prefs.AppPrefs;
import app.profile.FocusClearTouchListener;
import app.profile.UserNameEditorListener;
import app.ui.display.util.DensityUtils;
import app.view.dialog.StrideLengthDialog;

/**
 * Edits the profile: name, gender, height, weight and stride.
 */
public class EditInfoActivity extends BaseThemeActivity {
    public EditText userNameInput;
    /**
     * Singleton shared with the rest of the app, so values saved here are what other screens read.
     */
    public AppPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        prefs = AppPrefs.getInstance();
        TopBarFragment topBar = findViewById(R.id.top_bar);
        topBar.setListenerBackClick(this::finish);

        userNameInput = findViewById(R.id.user_name_input);
        // An unset name shows an empty field.
        userNameInput.setText(prefs.preferences.getString(AppPrefs.PrefKey.USER_NAME.name(), ""));
        userNameInput.setOnEditorActionListener(new UserNameEditorListener(this));
        findViewById(R.id.edit_info_root).setOnTouchListener(new FocusClearTouchListener(this));

        // true is male, as ProfileFragment reads it.
        RadioGroup genderGroup = findViewById(R.id.gender_group);
        // An unset gender reads as true, so the male button starts checked.
        boolean male = prefs.preferences.getBoolean(AppPrefs.PrefKey.USER_GENDER.name(), true);
        ((RadioButton) findViewById(male ? R.id.gender_male : R.id.gender_female)).setChecked(true);
        // The listener is attached after setChecked, so setting the initial state does not write
        // the preference back.
        genderGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // endEdit must follow the put, or the change stays in the editor unsaved.
            prefs.beginEdit();
            prefs.editor.putBoolean(AppPrefs.PrefKey.USER_GENDER.name(), checkedId == R.id.gender_male);
            prefs.endEdit();
        });

        // Without a picked text (first use stores numbers only), the stored height and weight are
        // shown in the pickers' unit.
        boolean mile = prefs.preferences.getBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), true);
        // Both default to 0 when unset, so a first run shows 0 in the fallback text.
        float heightCm = prefs.preferences.getFloat(AppPrefs.PrefKey.USER_HEIGHT_CM.name(), 0f);
        float weightKg = prefs.preferences.getFloat(AppPrefs.PrefKey.USER_WEIGHT_KG.name(), 0f);
        TextView heightText = findViewById(R.id.height_value);
        // The saved display string wins; the numeric fallback is used only when it is missing. For
        // example, metric with heightCm 170.4 gives "170 cm". mile defaults to true, so the
        // feet-and-inches form is the fallback.
        heightText.setText(prefs.preferences.getString(AppPrefs.PrefKey.USER_HEIGHT_STRING.name(),
                mile ? DensityUtils.formatFeetInches(heightCm) : Math.round(heightCm) + " " + getString(R.string.height_unit_cm)));
        // A new picker is built on each tap; OK passes heightText to saveHeight so the row text is
        // updated along with the stored value.
        findViewById(R.id.height_row).setOnClickListener(v -> {
            HeightPicker picker = new HeightPicker(this, null);
            new AlertDialog.Builder(this).setView(picker)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> picker.saveHeight(heightText)).show();
        });
        TextView weightText = findViewById(R.id.weight_value);
        // Metric with weightKg 70.6 shows "71 kg", because Math.round gives the long 71. In pounds
        // the text is formatPounds of the kg value plus the lb unit.
        weightText.setText(prefs.preferences.getString(AppPrefs.PrefKey.USER_WEIGHT_STRING.name(),
                (mile ? DensityUtils.formatPounds(weightKg) : String.valueOf(Math.round(weightKg))) + " " + getString(mile ? R.string.weight_unit_lb : R.string.weight_unit_kg)));
        findViewById(R.id.weight_row).setOnClickListener(v -> {
            WeightPickerView picker = new WeightPickerView(this, null);
            new AlertDialog.Builder(this).setView(picker)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> picker.saveWeight(weightText)).show();
        });
        TextView strideText = findViewById(R.id.stride_value);
        // Uses the same text builder as the settings screen, so both show stride alike.
        strideText.setText(AppSettingActivity.strideText());
        findViewById(R.id.stride_row).setOnClickListener(v -> {
            Dialog dialog = new Dialog(this);
            StrideLengthDialog strideDialog = new StrideLengthDialog(this);
            dialog.setContentView(strideDialog);
            // Save comes first, then the dialog closes and the row is refreshed from the saved
            // value.
            strideDialog.okButton.setOnClickListener(button -> {
                strideDialog.save();
                dialog.dismiss();
                strideText.setText(AppSettingActivity.strideText());
            });
            // Cancel closes without saving, and the row text is left as it was.
            strideDialog.cancelButton.setOnClickListener(button -> dialog.dismiss());
            dialog.show();
        });
    }
}
