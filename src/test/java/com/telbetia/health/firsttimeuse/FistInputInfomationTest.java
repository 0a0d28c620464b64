/*
 * Exercises the first-use form against real preferences. setUp clears the preference singleton
 * before building the activity, so each test writes to its own application's preferences. The
 * first test fills the name, weight and goal, then checks what the done button saves, including
 * the height default. The second test opens the stride dialog twice, once cancelling and once
 * confirming, and checks the saved length and the refilled goal spinner.
 */
package com.telbetia.health.firsttimeuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telbetia.health.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.AppPrefs;
import app.view.dialog.StrideLengthDialog;

@RunWith(RobolectricTestRunner.class)
public class FistInputInfomationTest {
    private FistInputInfomation form;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The singleton must be cleared before setup(), or the form would write to a previous
        // test's preferences.
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        form = Robolectric.buildActivity(FistInputInfomation.class).setup().get();
        prefs = AppPrefs.getInstance().preferences;
    }

    @Test
    public void doneSavesNameGoalEnteredWeightAndDefaultHeight() {
        form.userNameInput.setText("Ann");
        // The name is saved on the IME done action alone, before the done button is pressed.
        form.userNameInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Ann", prefs.getString("USER_NAME", null));

        // The weight row's picker starts at 176 lb, saved as 0.45 * 176 kg; height is left empty.
        form.findViewById(R.id.weight_value).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("176.0 lb", ((TextView) form.findViewById(R.id.weight_value)).getText().toString());
        // Position 9 is the entry the assertion below expects to be saved as 10000.
        form.dailyGoalSpinner.setSelection(9);

        form.findViewById(R.id.done_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The default height is 180.34 cm, which is 71 in × 2.54.
        assertEquals(180.34f, prefs.getFloat("USER_HEIGHT_CM", 0), 0.001f);
        // 176 lb × 0.45 = 79.2 kg.
        assertEquals(79.2f, prefs.getFloat("USER_WEIGHT_KG", 0), 0.001f);
        assertEquals(10000, prefs.getInt("USER_DAILY_GOALS", 0));
        // Done also clears FIRST_USE, so the launcher no longer routes to the form.
        assertFalse(prefs.getBoolean("FIRST_USE", true));
    }

    @Test
    public void strideDialogSavesInchesAsCentimetresAndRefillsTheGoals() {
        form.findViewById(R.id.stride_row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        StrideLengthDialog stride = (StrideLengthDialog) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Cancel closes the dialog and leaves the stride length unsaved, so the default of 0 is
        // read back.
        stride.cancelButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0f, prefs.getFloat("USER_STRIDE_LENGHT", 0), 0f);

        form.findViewById(R.id.stride_row).performClick();
        dialog = ShadowDialog.getLatestDialog();
        stride = (StrideLengthDialog) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Worked number: 30 in × 2.54 = 76.2 cm.
        stride.strideInput.setText("30");
        // The selection is changed before OK, so the check below shows OK rebuilt the list with 40
        // entries and selected "6000".
        form.dailyGoalSpinner.setSelection(0);
        stride.okButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(76.2f, prefs.getFloat("USER_STRIDE_LENGHT", 0), 0.001f);
        assertEquals(40, form.dailyGoalSpinner.getCount());
        assertEquals("6000", form.dailyGoalSpinner.getSelectedItem());
    }
}
