/*
 * Checks the home step card and the week row against stored history and local step broadcasts. The
 * history gives two days ago 3000 of a 6000 goal, yesterday at the goal, and today 1500.
 * `broadcast` imitates the counter service's update, and the card is then read through its public
 * views. It also covers pausing and resuming the counter, which is a preference plus a service
 * intent. It covers sharing, and two Google Fit sign-in routes: a new account going through
 * dialog, permission, sign-in and consent results, and a returning account switching the data
 * source.
 */
package com.telbetia.health.slcmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.telbetia.health.R;
import com.telbetia.health.countstep.CountStepService;
import com.telbetia.health.customview.main.CircleView;
import com.telbetia.health.share.ShareGoalsActivity;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.prefs.AppPrefs;
import app.view.dialog.RequestLoginDialog;

/** The step card and the week row of goals (HOME-2, 4-7, 14, SHARE-1). */
public class NewMainFragmentTest extends HomeScreenBase {

  /**
   * Sends the same local broadcast the counter service uses, with the count as a float extra, then
   * idles 1 s so the receiver and the card update.
   */
  private void broadcast(float steps) {
    Intent intent = new Intent("SERVICE_BROADCAST").putExtra("SERVICE_STEP_BR", steps);
    LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    idle(1000);
  }

  private StepMainLayout card() {
    return home.stepLayout;
  }

  @Test
  public void serviceBroadcastShowsCountMinutesDistanceAndKcal() {
    // At startup the home screen has already asked the counter service to save its current data.
    assertNotNull(lastService("SAVE_CURRENT_DATA_IF_NEED"));
    broadcast(1234);
    assertEquals("1234", card().stepCountText.getText().toString());
    // The ring is given the raw count, with no rounding.
    assertEquals(1234f, card().circleView.currentValue, 0f);
    assertEquals("11", card().timeText.getText().toString()); // 1234 / 110
    assertEquals("0.86", card().distanceText.getText().toString()); // 1234 x 70 cm in km
    assertEquals("49", card().kcalText.getText().toString()); // 1234 / 25
    assertEquals("km", card().distanceUnitText.getText().toString());
  }

  @Test
  public void weekRowChecksDaysAtTheGoalAndRingsTheOthers() {
    // The week row runs oldest to newest, so index 6 is today, 5 is yesterday and 4 is two days
    // ago. In each cell, child 0 is the ring, child 1 the check mark and child 2 the day label.
    ConstraintLayout yesterday = home.dailyComplete.weekViews.get(5);
    ConstraintLayout twoDaysAgo = home.dailyComplete.weekViews.get(4);
    // A day at the goal shows the check and hides its ring as INVISIBLE, so the cell keeps its
    // size.
    assertEquals(View.VISIBLE, yesterday.getChildAt(1).getVisibility());
    assertEquals(View.INVISIBLE, yesterday.getChildAt(0).getVisibility());
    assertEquals(View.GONE, twoDaysAgo.getChildAt(1).getVisibility());
    CircleView ring = (CircleView) twoDaysAgo.getChildAt(0);
    // The ring's maximum is the 6000 daily goal; 3000 draws half a ring.
    assertEquals(3000f, ring.currentValue, 0f);
    assertEquals(6000f, ring.maxValue, 0f);
    assertEquals(1500f, ((CircleView) home.dailyComplete.weekViews.get(6).getChildAt(0)).currentValue, 0f);
    assertEquals(new SimpleDateFormat("EEE", Locale.US).format(new Date()),
        ((TextView) home.dailyComplete.weekViews.get(6).getChildAt(2)).getText().toString());
  }

  @Test
  public void tappingAPastDayShowsItsTotalThenTodayAgain() {
    ConstraintLayout twoDaysAgo = home.dailyComplete.weekViews.get(4);
    // A tap on a past cell puts that day's total on the card and bolds that day's label.
    tap(twoDaysAgo);
    idle(0);
    assertEquals("3000", card().stepCountText.getText().toString());
    assertTrue(bold((TextView) twoDaysAgo.getChildAt(2)));
    // After 4.5 s the card has gone back to today's 1500 by itself, and the bold label moves back
    // to today.
    idle(4500);
    assertEquals("1500", card().stepCountText.getText().toString());
    assertFalse(bold((TextView) twoDaysAgo.getChildAt(2)));
    assertTrue(bold((TextView) home.dailyComplete.weekViews.get(6).getChildAt(2)));
  }

  @Test
  public void pauseStopsCountingAndContinueResumesIt() {
    // Pausing writes the flag false in preferences and also sends it to the service in a
    // TURN_ON_OFF_STEP_COUNTER intent.
    card().pauseIcon.performClick();
    assertFalse(AppPrefs.getInstance().preferences.getBoolean("IS_COUNTER_STEP_ENABLE", true));
    assertEquals(View.VISIBLE, home.continueCounterLayout.getVisibility());
    Intent off = lastService("TURN_ON_OFF_STEP_COUNTER");
    assertFalse(off.getBooleanExtra("IS_COUNTER_STEP_ENABLE", true));
    // While paused, a broadcast of 2000 is ignored and the card stays at 0.
    broadcast(2000);
    assertEquals("0", card().stepCountText.getText().toString());

    home.rootView.findViewById(R.id.btn_continue_counter).performClick();
    assertTrue(AppPrefs.getInstance().preferences.getBoolean("IS_COUNTER_STEP_ENABLE", false));
    assertEquals(View.GONE, home.continueCounterLayout.getVisibility());
    Intent on = lastService("TURN_ON_OFF_STEP_COUNTER");
    assertEquals(CountStepService.class.getName(), on.getComponent().getClassName());
    assertTrue(on.getBooleanExtra("IS_COUNTER_STEP_ENABLE", false));
    // After resuming, the next broadcast is shown exactly as sent.
    broadcast(2100);
    assertEquals("2100", card().stepCountText.getText().toString());
  }

  @Test
  public void shareOpensTheCardWithTodaysSteps() {
    broadcast(1234);
    // The share intent carries today's steps as a float, with SHARE_STEP_TRAINING false because
    // these are daily steps and not a training.
    card().shareIcon.performClick();
    Intent share = nextStarted();
    assertEquals(ShareGoalsActivity.class.getName(), share.getComponent().getClassName());
    assertEquals(1234f, share.getFloatExtra("SHARE_STEP", 0), 0f);
    assertFalse(share.getBooleanExtra("SHARE_STEP_TRAINING", true));
    ShareGoalsActivity screen = Robolectric.buildActivity(ShareGoalsActivity.class, share).setup().get();
    assertEquals("1234", screen.stepValueView.getText().toString());
    // The share screen works out distance and kcal from the steps the same way the card does: 1234
    // steps give 0.86 km and 49 kcal.
    assertEquals("0.86", screen.distanceValueView.getText().toString());
    assertEquals("49", screen.calValueView.getText().toString());
  }

  @Test
  public void fitButtonSignsInThroughTheDialogAndTheActivityResults() {
    // The first tap shows the RequestLoginDialog inside an AlertDialog; the negative button closes
    // it without creating a fit helper.
    card().connectFitButton.performClick();
    AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(shadowOf(later).getView() instanceof RequestLoginDialog);
    later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle(0);
    assertFalse(later.isShowing());
    assertEquals(null, home.fitHelper);

    card().connectFitButton.performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle(0);
    assertNotNull(home.fitHelper);
    // The positive button creates the helper and asks for activity recognition with request code
    // 3. The test answers it as granted, since 0 is PERMISSION_GRANTED.
    assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
    activity.onRequestPermissionsResult(3, new String[] {"android.permission.ACTIVITY_RECOGNITION"}, new int[] {0});
    Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
    // The account is built with no scopes, so after sign-in a second consent request follows.
    GoogleSignInAccount account = new GoogleSignInAccount("a@b.c", "Ann", Uri.parse("x:y"), Collections.emptySet());
    shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
    // The sign-in result alone stores the display name, before consent is given.
    assertEquals("Ann", AppPrefs.getInstance().preferences.getString("USER_NAME", null));
    Intent scopes = shadowOf(activity).getNextStartedActivityForResult().intent;
    shadowOf(activity).receiveResult(scopes, Activity.RESULT_OK, null);
    // Only the consent result turns on the Fit source and hides the connect button.
    idle(0);
    assertTrue(AppPrefs.getInstance().preferences.getBoolean("IS_USE_FIT_API", false));
    assertEquals(View.GONE, card().connectFitButton.getVisibility());
  }

  @Test
  public void fitButtonForAReturningAccountSwitchesTheSourceAndReloads() {
    shadowOf(app).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
    FitnessOptions fit = FitnessOptions.builder().addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
        .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_READ)
        .addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_READ).build();
    // This account already holds the scopes implied by read access to step count, weight and
    // height.
    GoogleSignInAccount account = new GoogleSignInAccount("a@b.c", "Ann", Uri.parse("x:y"), new HashSet<>(fit.getImpliedScopes()));
    // Called only for its side effect; the returned task is discarded.
    GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
    // NEW_ACCOUNT_LOGIN is written between beginEdit and endEdit to mark the account as returning.
    AppPrefs.getInstance().beginEdit();
    AppPrefs.getInstance().editor.putBoolean("NEW_ACCOUNT_LOGIN", false);
    AppPrefs.getInstance().endEdit();
    card().connectFitButton.performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // With a returning account, the positive button asks the counter service to switch its data
    // source to Fit.
    idle(2000);
    assertTrue(lastService("ACTION_CHANGE_SOURCE_DATA").getBooleanExtra("IS_USE_FIT_API", false));
    assertEquals(View.GONE, card().connectFitButton.getVisibility());
  }
}
