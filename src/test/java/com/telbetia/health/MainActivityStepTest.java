/*
 * Checks navigation in MainActivityStep. It covers the splash routing before and after the
 * first-run form, each of the six bottom tabs, the home button and back key, the quit dialog, and
 * the home cards that open tabs. The helpers clear the AppPrefs singleton, advance the main looper
 * by one second, and send back keys. tapTab sends touches through the activity at a tab's
 * on-screen position. assertShows checks the current fragment's type, that it is attached with a
 * view, which tab is selected, and whether the focus dot is shown.
 */
package com.telbetia.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telbetia.health.countstep.CountStepService;
import com.telbetia.health.firsttimeuse.FistInputInfomation;
import com.telbetia.health.slcdrink.DrinkWaterMainFragment;
import com.telbetia.health.slcmain.NewMainFragment;
import com.telbetia.health.trainingnew.newtraining.TrainingMapAc;
import com.telbetia.health.trainingnew.setupinfo.SetupTrainingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.fitness.OtherFitnessFragment;
import app.mood.MoodFragment;
import app.prefs.AppPrefs;
import app.profile.ProfileFragment;
import app.tabs.TabAdapter;
import app.view.dialog.QuitConfirmDialog;
import app.weight.statistic.WeightStatisticFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityStepTest {

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static MainActivityStep startMain() {
        MainActivityStep activity = Robolectric.buildActivity(MainActivityStep.class).setup().get();
        idle();
        return activity;
    }

    private static void assertShows(MainActivityStep activity, Class<? extends Fragment> type, int tab) {
        assertTrue(type.isInstance(activity.currentFragment));
        // The fragment must be added and have a view, not just be assigned to currentFragment.
        assertTrue(activity.currentFragment.isAdded() && activity.currentFragment.getView() != null);
        assertEquals(tab, activity.botBar.adapter.selectedPosition);
        // The focus dot shows only for home, which is passed as tab -1, and is hidden on every
        // tab.
        assertEquals(tab < 0 ? View.VISIBLE : View.INVISIBLE, activity.botBar.focusDot.getVisibility());
    }

    /** The back key, as the system sends it. */
    private static void back(MainActivityStep activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A finger down and up on the tab in the same place and moment, as TabAdapter's onTouch counts a tap. */
    private static void tapTab(MainActivityStep activity, int tab) {
        activity.botBar.scrollTabBar.scrollToPosition(tab); // the strip is swiped until the tab shows
        idle();
        View tabView = ((TabAdapter.TabViewHolder) activity.botBar.scrollTabBar
                .findViewHolderForAdapterPosition(tab)).container;
        int[] at = new int[2];
        // The tap lands 5 px inside the tab's top-left corner in window coordinates.
        tabView.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Sending the touch through the activity makes it go through the full view hierarchy to
        // reach the tab.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        idle();
    }

    @Test
    public void firstLaunchGoesThroughTheFormAndLaterLaunchesGoStraightHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FistInputInfomation.class.getName(), next.getComponent().getClassName());
        // Splash finishes once it has handed off to the form.
        assertTrue(splash.isFinishing());

        FistInputInfomation form = Robolectric.buildActivity(FistInputInfomation.class, next).setup().get();
        // Done is pressed with the form's defaults.
        form.findViewById(R.id.done_btn).performClick();
        idle();
        assertEquals(MainActivityStep.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());

        // Within the same test, a second launch goes straight to main, so finishing the form was
        // remembered.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivityStep.class.getName(), next.getComponent().getClassName());
        MainActivityStep main = Robolectric.buildActivity(MainActivityStep.class, next).setup().get();
        idle();
        assertShows(main, NewMainFragment.class, -1);
        // On home, currentFragment is the same object as mainFragment.
        assertTrue(main.mainFragment == main.currentFragment);
        // Main starts the step counting service.
        assertEquals(CountStepService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsFragmentAndSelectsItsTab() {
        MainActivityStep activity = startMain();
        // The array order matches the tab positions 0 through 5.
        Class<?>[] screens = {SetupTrainingFragment.class, DrinkWaterMainFragment.class, MoodFragment.class,
                WeightStatisticFragment.class, OtherFitnessFragment.class, ProfileFragment.class};
        for (int tab = 0; tab < screens.length; tab++) {
            tapTab(activity, tab);
            assertShows(activity, (Class<? extends Fragment>) screens[tab], tab);
        }
    }

    @Test
    public void homeButtonAndBackOnAnotherTabGoHome() {
        MainActivityStep activity = startMain();
        // The home button is pressed from tab 2.
        tapTab(activity, 2);
        activity.findViewById(R.id.home_item).performClick();
        idle();
        assertShows(activity, NewMainFragment.class, -1);

        tapTab(activity, 3);
        // Back on any tab other than home returns to home without finishing the activity.
        back(activity);
        idle();
        assertShows(activity, NewMainFragment.class, -1);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnHomeAsksBeforeFinishing() {
        MainActivityStep activity = startMain();
        // Back on home shows a dialog and doesn't finish right away.
        back(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The QuitConfirmDialog view is the first child of the dialog's content frame.
        QuitConfirmDialog quit = (QuitConfirmDialog) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        quit.cancelButton.performClick();
        // Cancel closes the dialog and leaves the activity running.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        back(activity);
        dialog = ShadowDialog.getLatestDialog();
        quit = (QuitConfirmDialog) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        quit.okButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeCardsOpenTheirTabsAndStartingTrainingPutsHomeBack() {
        MainActivityStep activity = startMain();
        // Card i opens screens[i] and selects tabs[i].
        int[] cards = {R.id.drink_layout, R.id.add_btn, R.id.other_fit, R.id.walk_img};
        Class<?>[] screens = {DrinkWaterMainFragment.class, WeightStatisticFragment.class,
                OtherFitnessFragment.class, SetupTrainingFragment.class};
        int[] tabs = {1, 3, 4, 0};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            idle();
            assertShows(activity, (Class<? extends Fragment>) screens[i], tabs[i]);
            // Back is skipped for the last card, so the training setup stays open for the start
            // button below.
            if (i < 3) {
                back(activity);
                idle();
            }
        }
        // Starting a training from the setup screen (closePane) leaves home showing behind the map.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.start_goal_btn).performClick();
        idle();
        assertEquals(TrainingMapAc.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the map is launched, home is the fragment showing behind it.
        assertShows(activity, NewMainFragment.class, -1);
    }
}
