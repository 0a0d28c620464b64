/*
 * Edits the user's stride length. The constructor shows the stored value in the unit chosen by
 * USER_HEIGHT_UNIT. save parses the field, converts inches to centimetres and writes the result
 * back through AppPrefs. Both losing focus on the field and calling save hide the soft keyboard.
 * The dialog wires no buttons, so its owner must call save.
 */
package app.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.theme.TextViewTheme;

import app.prefs.AppPrefs;
import app.ui.display.util.DensityUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StrideLengthDialog extends RelativeLayout {

    public Context context;
    public View contentView;
    public TextView okButton;
    public TextView cancelButton;

    public EditText strideInput;

    public TextViewTheme unitLabel;

    public AppPrefs settings;

    public StrideLengthDialog(Context context) {
        super(context);

        this.context = context;
        settings = AppPrefs.getInstance();

        contentView = RelativeLayout.inflate(context, R.layout.stride_length_dialog, this);

        okButton = contentView.findViewById(R.id.ok_btn);
        cancelButton = contentView.findViewById(R.id.cancel_btn);

        strideInput = contentView.findViewById(R.id.stride_length);
        unitLabel = contentView.findViewById(R.id.unit_stride);

        if (MainActivityStep.themeMode == 1) {
            RelativeLayout container = contentView.findViewById(R.id.container);
            container.setBackground(getResources().getDrawable(R.drawable.bg_picker_dark));
            okButton.setTextColor(getResources().getColor(R.color.dark_sub_color));
            cancelButton.setTextColor(getResources().getColor(R.color.dark_sub_color));
        }

        strideInput = findViewById(R.id.stride_length);

        // 0 is shown when no stride has been stored yet.
        float value = settings.preferences.getFloat(AppPrefs.PrefKey.USER_STRIDE_LENGHT.name(), 0f);

        // Unit 1 means centimetres. Every other value, including the default 0, takes the inch
        // branch.
        int unit = AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0);
        String unitTxt;
        if (unit == 1) { //cm
            unitTxt = getResources().getString(R.string.height_unit_cm);
            // Shows at most one decimal: 72.46 displays as "72.5" and 70.0 as "70".
            DecimalFormat df = new DecimalFormat("#.#");
            strideInput.setText(df.format(value));
            unitLabel.setText(unitTxt);
        } else { //inch
            unitTxt = "inch";
            // The stored value is passed to formatInches as is. save stores inch input multiplied
            // by 2.54.
            strideInput.setText(DensityUtils.formatInches(value));
            unitLabel.setText(unitTxt);
        }

        strideInput.setOnEditorActionListener(new StrideEditorActionListener(this));
        strideInput.setOnFocusChangeListener(new StrideFocusListener(this));
    }

    public void save() {


        int unit = AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0);

        try {

            //Support digit US - option 1
            String newValue = strideInput.getText().toString();

            // Spaces are removed and commas become dots before parsing, so "72,5" and "72 .5" both
            // parse as 72.5.
            if (newValue.contains(" ")) {
                newValue = newValue.replace(" ", "");
            }

            if (newValue.contains(",")) {
                newValue = newValue.replace(",", ".");
            }

            float stride = Float.parseFloat(newValue);
            if (unit == 1) {

                // Each write through settings.editor is bracketed by beginEdit and endEdit.
                settings.beginEdit();
                settings.editor.putFloat(AppPrefs.PrefKey.USER_STRIDE_LENGHT.name(), stride);
                settings.endEdit();

            } else {
                settings.beginEdit();
                // Inch input is stored as centimetres, so 30 inches becomes 76.2.
                settings.editor.putFloat(AppPrefs.PrefKey.USER_STRIDE_LENGHT.name(), (stride) * 2.54f);
                settings.endEdit();
            }

        } catch (Exception ex) {

            // The fallback parses the original text in the default locale and reads its leading
            // number. For example, "1,234.5" fails above because it becomes "1.234.5", but a US
            // locale reads it here as 1234.5.
            ex.printStackTrace();

            //Support digit US - option 2
            try {
                NumberFormat format = NumberFormat.getInstance();

                float number = format.parse(strideInput.getText().toString()).floatValue();

                if (unit == 1) {
                    settings.beginEdit();
                    settings.editor.putFloat(AppPrefs.PrefKey.USER_STRIDE_LENGHT.name(), number);
                    settings.endEdit();
                } else {
                    settings.beginEdit();
                    settings.editor.putFloat(AppPrefs.PrefKey.USER_STRIDE_LENGHT.name(), number * 2.54f);
                    settings.endEdit();
                }

            } catch (Exception ex2) {
                // Both parses failed, so nothing is written and the old value stays.
                Toast.makeText(context, "Invalid value. Please use US keyboard", Toast.LENGTH_LONG).show();
                ex2.printStackTrace();
            }
        }

        hideKeyboard();

        // Clearing focus also fires StrideFocusListener, which calls hideKeyboard a second time.
        strideInput.clearFocus();
    }

    /**
     * Needs strideInput to be set, because its window token picks the window whose keyboard is
     * hidden.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(strideInput.getWindowToken(), 0);
    }
}
