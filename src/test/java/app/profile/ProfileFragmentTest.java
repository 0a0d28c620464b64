/*
 * Drives the profile tab from start to finish. The test stores step totals for two days and a user
 * name, opens the main activity, and taps the last bottom tab with raw touch events. It checks the
 * totals shown, saves a step symbol, and edits the user in EditInfoActivity. Calling onResume on
 * the profile then shows that the edits come back. Before each test, the static AppPrefs instance
 * is cleared by reflection so that stored preferences start fresh.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.slcprofile.EditInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.fit.StepSample;
import app.prefs.AppPrefs;
import app.profile.adapter.StepSymbolAdapter;
import app.tabs.TabAdapter;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProfileFragmentTest {

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
    }

    /**
     * This moves the main looper's clock 1 s ahead and runs every task that falls due.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void profileTabShowsTotalsSavesTheSymbolAndEditsTheUser() {
        Calendar day = Calendar.getInstance();
        // 2200 steps are stored for today.
        AppUtils.saveStep(RuntimeEnvironment.getApplication(), new StepSample(2200f, 1), day);
        day.add(Calendar.DAY_OF_YEAR, -1);
        // The calendar was moved back one day, so 3300 steps go to yesterday, and the two totals
        // add up to 5500.
        AppUtils.saveStep(RuntimeEnvironment.getApplication(), new StepSample(3300f, 1), day);
        AppUtils.saveString(null, AppPrefs.PrefKey.USER_NAME.name(), "Ann");
        MainActivityStep main = Robolectric.buildActivity(MainActivityStep.class).setup().get();
        idle();
        main.botBar.scrollTabBar.scrollToPosition(5); // a tap on the last tab
        idle();
        // The tab's touchable container sits in the view holder at adapter position 5.
        View tab = ((TabAdapter.TabViewHolder) main.botBar.scrollTabBar.findViewHolderForAdapterPosition(5)).container;
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and the point (5, 5) inside the tab, which counts as a tap
        // and not a drag.
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();

        ProfileFragment profile = (ProfileFragment) main.currentFragment;
        assertEquals("Ann", profile.userNameText.getText().toString());
        // The trailing space is part of the text shown.
        assertEquals("5500 ", profile.totalStepText.getText().toString()); // all stored day totals
        // 5500 steps at 25 steps per kcal gives 220.
        assertEquals("220", profile.totalHeatText.getText().toString());   // 25 steps a kcal
        // 5500 steps at 110 steps per minute gives 50.
        assertEquals("50", profile.totalTimeText.getText().toString());    // 110 steps a minute
        // This clicks the third symbol, at index 2.
        profile.stepSymbolGrid.getChildAt(2).performClick();
        // Both the symbol type and the grid position are stored as 2.
        assertEquals(2, AppPrefs.getInstance().preferences.getInt("TYPE_SYMBOL_CHOOSE", 0));
        assertEquals(2, AppPrefs.getInstance().preferences.getInt("POS_SYMBOL_CHOOSE", 0));
        // The symbol image must be built from entry 2 of the adapter's resource list.
        assertEquals((int) StepSymbolAdapter.stepSymbols.get(2), shadowOf(profile.symbolImage.getDrawable()).getCreatedFromResId());

        profile.editInfoButton.performClick();
        // The edit button starts EditInfoActivity, and that intent is replayed below to build the
        // activity.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(EditInfoActivity.class.getName(), open.getComponent().getClassName());
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, open).setup().get();
        edit.userNameInput.setText("Bea");
        // The IME "done" action is what commits the typed name.
        edit.userNameInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        edit.findViewById(R.id.gender_female).performClick();
        edit.findViewById(R.id.height_row).performClick();
        // The height row opens an AlertDialog, which is found as the latest dialog shown.
        AlertDialog heightDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) heightDialog.findViewById(R.id.picker_ft)).setValue(65);
        heightDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // 6 ft 5 in is 77 inches, and 77 × 2.54 = 195.58 cm, the stored height checked next.
        assertEquals("6ft, 5 in", ((TextView) edit.findViewById(R.id.height_value)).getText().toString());
        assertEquals(195.58f, AppPrefs.getInstance().preferences.getFloat(AppPrefs.PrefKey.USER_HEIGHT_CM.name(), 0f), 0.01f);

        // onResume is called directly so the profile reads the edited values back from
        // preferences.
        profile.onResume(); // back on the profile
        assertEquals("Bea", profile.userNameText.getText().toString());
        // Choosing female is stored as false, and the default true would fail if nothing were
        // written.
        assertFalse(AppPrefs.getInstance().preferences.getBoolean(AppPrefs.PrefKey.USER_GENDER.name(), true));
        assertEquals(R.drawable.user_img_female, shadowOf(profile.profileImage.getDrawable()).getCreatedFromResId());
    }
}
