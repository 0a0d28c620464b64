/*
 * Drives the main dashboard screen: it binds the step, drink, weight, mood, heart, history,
 * other-fitness and shortcut views, routes their clicks, and keeps the step display in sync with
 * CountStepService. onCreateView must run first, since it builds the step controller, the
 * disposables container and every view reference that later callbacks use. Each onResume registers
 * a local receiver for step broadcasts (only while step counting is enabled), refreshes goals and
 * summaries and starts a reactive chain: daily totals load first, then week totals. onPause undoes
 * the receiver registration. The activity passed to FullAdLoader is taken on every resume, so
 * click targets that open screens through it depend on a prior onResume.
 */
package com.telbetia.health.slcmain;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.SplashActivity;
import com.telbetia.health.StepApp;
import com.telbetia.health.countstep.CountStepService;
import com.telbetia.health.customview.main.CircleView;
import com.telbetia.health.customview.main.HistoryViewMain;
import com.telbetia.health.customview.main.InfoKmCalTime;
import com.telbetia.health.slcmain.stepstatistic.StepStatisticActivity;
import com.telbetia.health.slcotherfitness.MainOtherFitnessView;
import com.telbetia.health.slcsetting.AppSettingActivity;
import com.telbetia.health.slcweight.WeightTrackerMain;
import com.telbetia.health.sleeping.SleepyTimeActivity;
import com.telbetia.health.theme.ImageViewClickAimate;
import com.telbetia.health.trainingnew.history.HistoryActivity;
import com.telbetia.heart.HeartRateMainView;
import com.telbetia.mood.MoodMainView;

import app.ads.FullAdLoader;
import app.ads.NativeAdLoader;
import app.view.dialog.RatingDialog;
import app.fit.FitManager;
import app.drink.main.CalendarLoadCallable;
import app.drink.main.DailyTotalsCallable;
import app.drink.main.HeartRateSubscriber;
import app.drink.main.LastHeartCallable;
import app.drink.main.MainWaveSubscriber;
import app.drink.main.WeekTotalsCallable;
import app.fitness.OtherFitRecord;
import app.prefs.AppPrefs;
import d.e.a.fragment.StepDataReceiver;
import d.e.a.fragment.StepDataUpdater;
import d.e.a.fragment.StepUpdateContext;
import app.util.AppUtils;
import app.ui.display.util.DensityUtils;
import app.common.util.view.AnimatorUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class NewMainFragment extends Fragment implements View.OnClickListener, StepDataReceiver, FitManager.FitCallback, StepMainLayout.StepControlListener, HistoryActivityLayout.ActivityListener, HeartRateMainView.Listener {
    /**
     * Default passed to the float and long extras read from step broadcasts, so a missing extra
     * reads as 0.
     */
    public static final int ZERO_VALUE = 0;
    public View rootView;
    public StepMainLayout stepLayout;
    public DailyComplete dailyComplete;
    public DrinkMainLayout drinkLayout;
    public StatisticWaveWeekView drinkWeekView;
    public RelativeLayout sleepTimeLayout;
    public RelativeLayout policyLayout;
    /**
     * Carries this fragment as listener, plus the context, application and prefs, for each
     * StepDataUpdater posted here; the receiver casts its listener back to NewMainFragment, and
     * onDestroy clears it.
     */
    public StepUpdateContext stepServiceController;
    /**
     * Last step value taken from a broadcast; starting at -1 means a first broadcast carrying a
     * real count is never dropped by the duplicate check.
     */
    public float lastStepCount = -1.0F;
    public MoodMainView moodView;
    public HeartRateMainView heartRateView;
    public RateLayout rateLayout;
    public HistoryActivityLayout historyLayout;
    public ImageViewClickAimate rateButton;
    public ImageViewClickAimate feedbackButton;
    public ImageViewClickAimate noAdsButton;
    public ImageViewClickAimate settingButton;
    public RelativeLayout feedbackLayout;
    public FitManager fitHelper;
    public AppPrefs prefs;
    /**
     * Created at the end of onResume, not in onCreateView, so it is null until the first resume;
     * clicks that use it before then end in the NullPointerException caught in onClick.
     */
    public FullAdLoader navigator;
    public Context context;
    /**
     * Created in onCreateView and disposed in both onDestroy and onDetach; the reactive callbacks
     * keep adding follow-up subscriptions to it.
     */
    public CompositeDisposable disposables;
    public MainOtherFitnessView otherFitnessView;
    public WeightTrackerMain weightTracker;
    public RelativeLayout continueCounterLayout;
    /**
     * Registered with LocalBroadcastManager in onResume only when step counting is enabled, and
     * unregistered in onPause.
     */
    public StepBroadcastReceiver stepBroadcastReceiver;

    /**
     * Wraps the context in the rate dialog theme and sets threshold 4.0 and cancelable on the
     * builder before showing; any failure, such as a null context, is printed and the dialog is
     * skipped.
     */
    public final void showRateDialog() {
        try {
            RatingDialog.Builder ratingDialogBuilder = new RatingDialog.Builder(new ContextThemeWrapper(getContext(), R.style.DialogThemeRate));
            ratingDialogBuilder.threshold = 4.0F;
            ratingDialogBuilder.cancelable = true;
            new RatingDialog(ratingDialogBuilder.context, ratingDialogBuilder).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the IS_COUNTER_STEP_ENABLE pref is false (it defaults to true). The float
     * count is truncated, so 1234.9 shows as 1234, and the animation flag goes straight to
     * updateSteps.
     */
    public void updateStepCount(final float stepCount, long time, boolean animation) {
        try {
            if (!AppPrefs.getInstance().preferences.getBoolean("IS_COUNTER_STEP_ENABLE", true))
                return;
            int steps = (int) stepCount;
            onCounterStepReady();
            if (animation) {
                stepLayout.updateSteps(steps, true);
                return;
            }
            stepLayout.updateSteps(steps, false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook called before every step display update; it has no body here.
     */
    public void onCounterStepReady() {
    }

    /**
     * Same pref check as updateStepCount, but with animation true the display update is posted
     * 2000 ms later with updateSteps(steps, false); with animation false updateSteps(steps, true)
     * runs at once.
     */
    public void updateStepCountDelayed(float stepCount, long time, boolean animation) {
        if (!AppPrefs.getInstance().preferences.getBoolean("IS_COUNTER_STEP_ENABLE", true))
            return;
        // Declared final so the posted Runnable can capture it.
        final int steps = (int) stepCount;
        try {
            onCounterStepReady();
            if (animation) {
                int updateDelay = 2000;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stepLayout.updateSteps(steps, false);
                    }
                }, updateDelay);
                return;
            }
            stepLayout.updateSteps(steps, true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fit callback: hides the connect button, posts a StepDataUpdater after 1.5 s to reload steps,
     * and reloads daily totals with needReload false, so the week wave is not reloaded from here.
     */
    @Override
    public void onFinished() {
        stepLayout.connectFitButton.setVisibility(View.GONE);
        new Handler().postDelayed(new StepDataUpdater(stepServiceController), 1500L);
        disposables.add(subscribeDailyProgress(false));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 reports a fit permission result and request 2 a sign-in result; on
        // RESULT_CANCELED either one shows the failure toast only while the device is online, so
        // an offline cancel stays silent.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // fitHelper is set in onCreateView only when IS_USE_FIT_API is true.
                    fitHelper.syncStepData();
                    stepLayout.connectFitButton.setVisibility(View.GONE);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (DensityUtils.isOnline(getContext())) {
                        Toast.makeText(context, this.context.getResources().getString(R.string.connect_google_fail),
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // If extracting the account throws ApiException, it is swallowed and the fit state
                        // stays as it was.
                        GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                                .getResult(ApiException.class);
                        // Hands the signed-in account to FitManager with the flag true.
                        fitHelper.handleSignIn(account, true);
                    } catch (ApiException e) {
                        // Sign-in failed: nothing to update
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (DensityUtils.isOnline(getContext())) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.connect_google_fail),
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Several ids share one branch, for example both his_btn and his_layout open
            // HistoryActivity. Presenter calls cast the host to MainActivityStep; a
            // NullPointerException from any branch is printed and the click is ignored.
            switch (v.getId()) {
                case R.id.step_layout:
                    navigator.showFullAd(StepStatisticActivity.class);
                    break;
                case R.id.drink_layout:
                    ((MainActivityStep) getActivity()).presenter.onDrinkClick();
                    break;
                case R.id.add_btn:
                case R.id.weight_layout:
                    ((MainActivityStep) getActivity()).presenter.onAddClick();
                    break;
                case R.id.his_btn:
                case R.id.his_layout:
                    navigator.showFullAd(HistoryActivity.class);
                    break;
                case R.id.rate_view:
                case R.id.rate_btn:
                case R.id.rate_app:
                    showRateDialog();
                    break;
                case R.id.setting_app:
                    navigator.showFullAd(AppSettingActivity.class);
                    break;
                case R.id.feedback_main:
                case R.id.feedback_app:
                    AppUtils.showFeedbackDialog(getContext());
                    break;
                case R.id.no_ads:
                    Context context = getContext();
                    try {
                        // Opens a store listing in a new task; when no app can handle the market
                        // link, a short toast is shown instead.
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.example.health.pro"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "Couldn't find PlayStore on this device", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.other_fit:
                case R.id.view_over_grid:
                    ((MainActivityStep) getActivity()).presenter.onOtherFitClick();
                    break;
                case R.id.sleep_time:
                    navigator.showFullAd(SleepyTimeActivity.class);
                    break;
                case R.id.policy:
                    AppUtils.openPrivacyPolicy(getContext());
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Non-static inner class, so it can read and write the fragment's lastStepCount, prefs and
     * context directly.
     */
    public class StepBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast with no action throws a NullPointerException here, which the catch
                // below absorbs.
                if (intent.getAction().equalsIgnoreCase("SERVICE_BROADCAST")) {
                    float steps = intent.getFloatExtra("SERVICE_STEP_BR", ZERO_VALUE);

                    long time = intent.getLongExtra("SERVICE_TIME_BR", ZERO_VALUE);
                    // Exact float comparison: a broadcast of 500.0 after a previous 500.0 is
                    // dropped before any display work.
                    if (steps == lastStepCount) return;
                    lastStepCount = steps;
                    // The OPEN_APP_INTENT extra picks the animation argument, which selects the
                    // delayed or the immediate path in updateStepCountDelayed.
                    if (intent.getBooleanExtra("OPEN_APP_INTENT", false)) {
                        ((NewMainFragment) stepServiceController.listener).updateStepCountDelayed(steps, time, true);
                    } else
                        ((NewMainFragment) stepServiceController.listener).updateStepCountDelayed(steps, time, false);

                    // While SHOW_WIN_VIEW_MAIN_FRAGMENT is set and today's day key plus
                    // NEED_SHOW_WIN reads false, the flag is cleared before SplashActivity starts,
                    // so later step broadcasts cannot start it again.
                    if (prefs.preferences.getBoolean("SHOW_WIN_VIEW_MAIN_FRAGMENT",
                            false)) {
                        if (!AppPrefs.getInstance().readBoolean(AppUtils.getDayKey(
                                Calendar.getInstance()) + "NEED_SHOW_WIN", true)) {
                            prefs.beginEdit();
                            prefs.editor.putBoolean("SHOW_WIN_VIEW_MAIN_FRAGMENT",
                                    false
                            );
                            prefs.endEdit();
                            Intent intentSplash = new Intent(NewMainFragment.this.context, SplashActivity.class);
                            intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            NewMainFragment.this.context.startActivity(intentSplash);
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.getMessage();
                e.printStackTrace();
            }


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Cached because the receiver and onPause use it, and the receiver may run when getContext
        // is no longer the best source.
        context = getContext();

        prefs = AppPrefs.getInstance();

        // Built before the views, so the receiver and posted updaters always find a controller
        // whose listener is this fragment.
        stepServiceController = new StepUpdateContext();
        stepServiceController.listener = this;
        stepServiceController.context = context;
        stepServiceController.app = (StepApp) context.getApplicationContext();
        stepServiceController.prefs = AppPrefs.getInstance();

        disposables = new CompositeDisposable();


        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.new_main_fragment, container, false);
        stepLayout = rootView.findViewById(R.id.step_layout);
        stepLayout.setOnClickListener(this);
        // The step layout sends taps here through onClick and control events through the
        // StepControlListener methods.
        stepLayout.setControlListener(this);

        dailyComplete = rootView.findViewById(R.id.daily_complete);
        // Links the week row to the step layout so a tapped weekday can update it.
        dailyComplete.setStepLayoutToUpdateClickWeekDay(stepLayout);

        drinkLayout = rootView.findViewById(R.id.drink_layout);
        drinkLayout.setOnClickListener(this);
        drinkWeekView = rootView.findViewById(R.id.drink_week_view);
        // Drink layout and week wave view hold each other, so a tap in either can refresh the
        // other.
        drinkLayout.setWeekWaveView(drinkWeekView);
        drinkWeekView.setDrinkLayoutForClickWeekWaveView(drinkLayout);
        moodView = rootView.findViewById(R.id.mood_view);
        moodView.setActivity((MainActivityStep) getActivity());
        heartRateView = rootView.findViewById(R.id.heart_rate_layout);
        heartRateView.setListener(this);
        // When the host was opened with one of the three daily drink or mood actions, no native ad
        // is loaded; any other or missing action loads one into the template view.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getAction() != null &&
                (getActivity().getIntent().getAction().equalsIgnoreCase("SHOW_DAILY_DRINK_AFTERNOON") || getActivity().getIntent().getAction().equalsIgnoreCase("SHOW_DAILY_DRINK_MORNING")
                        || getActivity().getIntent().getAction().equalsIgnoreCase("SHOW_DAILY_MOOD")
                )) {
            //Hide ads
        } else {
            TemplateView template = rootView.findViewById(R.id.my_template);
            new NativeAdLoader(getActivity(), template);
        }

        settingButton = rootView.findViewById(R.id.setting_app);
        settingButton.setOnClickListener(this);
        // Receives the step counts that CountStepService broadcasts while it runs
        stepBroadcastReceiver = new StepBroadcastReceiver();
        continueCounterLayout = rootView.findViewById(R.id.continue_counter_step);
        weightTracker = rootView.findViewById(R.id.weight_layout);
        weightTracker.clickView.setOnClickListener(this);
        weightTracker.setOnClickListener(this);
        // Loads today's weight entry once at creation; onResume loads it again on each resume.
        weightTracker.weightPresenter.loadDay(Calendar.getInstance(), false);
        rateLayout = rootView.findViewById(R.id.rate_view);
        rateLayout.rateButton.setOnClickListener(this);
        rateLayout.setOnClickListener(this);

        historyLayout = rootView.findViewById(R.id.his_layout);
        historyLayout.historyButton.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        historyLayout.setListener(this);
        feedbackButton = rootView.findViewById(R.id.feedback_app);
        rateButton = rootView.findViewById(R.id.rate_app);
        noAdsButton = rootView.findViewById(R.id.no_ads);

        feedbackButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        noAdsButton.setOnClickListener(this);
        sleepTimeLayout = rootView.findViewById(R.id.sleep_time);
        sleepTimeLayout.setOnClickListener(this);

        policyLayout = rootView.findViewById(R.id.policy);
        policyLayout.setOnClickListener(this);

        feedbackLayout = rootView.findViewById(R.id.feedback_main);
        feedbackLayout.setOnClickListener(this);
        otherFitnessView = rootView.findViewById(R.id.other_fit);
        otherFitnessView.itemView.setOnClickListener(this);
        otherFitnessView.setOnClickListener(this);

        // Step, drink and continue-counter boxes all share one height: half the screen width plus
        // the offset dimension, e.g. on a 1080 px wide screen with a 40 px offset each is 580 px
        // tall.
        RelativeLayout.LayoutParams paramsStep = (RelativeLayout.LayoutParams) stepLayout.getLayoutParams();
        int viewSizeStep = DensityUtils.getScreenSize(getContext()).x / 2;
        paramsStep.height = viewSizeStep + getResources().getDimensionPixelSize(R.dimen.circle_size_main_offset);
        stepLayout.setLayoutParams(paramsStep);
        RelativeLayout.LayoutParams paramsDrink = (RelativeLayout.LayoutParams) drinkLayout.getLayoutParams();
        paramsDrink.height = viewSizeStep + getResources().getDimensionPixelSize(R.dimen.circle_size_main_offset);
        drinkLayout.setLayoutParams(paramsDrink);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) continueCounterLayout.getLayoutParams();
        params.height = viewSizeStep + getResources().getDimensionPixelSize(R.dimen.circle_size_main_offset);
        continueCounterLayout.setLayoutParams(params);
        // fitHelper is only built when the fit API pref is on; otherwise it stays null.
        if (prefs.preferences.getBoolean("IS_USE_FIT_API", false)) {
            fitHelper = new FitManager(getActivity(), null,
                    true);
        }
        return rootView;
    }

    /**
     * Runs WeekTotalsCallable on the io scheduler and hands its result to MainWaveSubscriber on
     * the main thread; callers add the returned disposable to disposables so it ends with the
     * fragment.
     */
    public static Disposable createWeekTotalsObservable(
            NewMainFragment fragment) {
        return Observable.fromCallable(new WeekTotalsCallable(fragment))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new
                        MainWaveSubscriber(fragment));
    }

    /**
     * Same io-to-main pattern for the last heart reading, delivered to HeartRateSubscriber.
     */
    public static Disposable createLastHeartObservable(
            NewMainFragment fragment) {
        return Observable.fromCallable(new LastHeartCallable(fragment))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new
                        HeartRateSubscriber(fragment));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener means the controller no longer references this fragment once it is
        // destroyed.
        stepServiceController.listener = null;
        try {
            // Disposing a CompositeDisposable more than once has no further effect, so the second
            // call from onDetach is harmless.
            disposables.dispose();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(stepBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With counting disabled the continue button is shown and no receiver is registered;
        // otherwise the button is hidden and step broadcasts are listened for.
        if (!prefs.preferences.getBoolean("IS_COUNTER_STEP_ENABLE", true)) {
            showContinueCounterButton();
        } else {
            continueCounterLayout.setVisibility(View.GONE);
            IntentFilter filter = new IntentFilter();
            filter.addAction("SERVICE_BROADCAST");
            LocalBroadcastManager.getInstance(context).registerReceiver(stepBroadcastReceiver, filter);
            // Asks the service to save any pending day or hour rollover
            try {
                Intent saveIntent = new Intent(stepServiceController.context, CountStepService.class);
                // The service is asked to persist pending data before the delayed StepDataUpdater
                // reads it 1.5 s later.
                saveIntent.setAction("SAVE_CURRENT_DATA_IF_NEED");
                stepServiceController.context.startService(saveIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(new StepDataUpdater(stepServiceController), 1500L);
        }
        drinkLayout.refresh();
        // Goal defaults to 6000 steps when unset; it sets both the goal text and the circle's
        // maximum.
        int dailyGoal = stepLayout.prefs.preferences.getInt(AppPrefs.PrefKey.USER_DAILY_GOALS.name(), 6000);
        stepLayout.goalsText.setText(String.valueOf(dailyGoal));
        stepLayout.circleView.maxValue = dailyGoal;
        stepLayout.circleView.postInvalidateOnAnimation();
        // The connect button shows only while the fit API pref is off.
        if (!stepLayout.prefs.preferences.getBoolean("IS_USE_FIT_API", false)) {
            stepLayout.connectFitButton.setVisibility(View.VISIBLE);
        } else {
            stepLayout.connectFitButton.setVisibility(View.GONE);
        }
        stepLayout.updateDistanceUnit();
        ((HistoryViewMain) rootView.findViewById(R.id.his_main)).refresh();
        ((InfoKmCalTime) rootView.findViewById(R.id.info_km_cal_time)).refresh();

        // Today's other-fitness summary: total duration and calories
        MainOtherFitnessView fitnessView = otherFitnessView;
        // Today's records: each one adds hour * 60 + minute to the total and its per-minute kcal
        // rate times those minutes, e.g. a 1 h 15 m record at rate 8 adds 75 minutes and 600 kcal.
        ArrayList<OtherFitRecord> records = AppUtils.getFitnessRecords(fitnessView.context, -1, Calendar.getInstance(), null);
        float totalKcal = 0.0F;
        int totalMinutes = 0;
        for (int i = 0; i < records.size(); i++) {
            totalMinutes += records.get(i).hour * 60 + records.get(i).minute;
            float recordMinutes = records.get(i).hour * 60 + records.get(i).minute;
            totalKcal += DensityUtils.kcalPerMinute(records.get(i).type) * recordMinutes;
        }
        // Month and day in the default locale start the summary line.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd");
        TextView summaryText = fitnessView.summaryText;
        StringBuilder builder = new StringBuilder().append(format.format(Calendar.getInstance().getTime()))
                .append(" - ");
        // Minutes become milliseconds and then whole hours and minutes: 75 minutes is 4,500,000
        // ms, 4500 s, shown as "01h 15m ".
        long duration = totalMinutes * 60000;
        String durationText;
        // A negative duration shows as "0 " in place of the hours and minutes.
        if (duration < 0L) {
            durationText = "0 ";
        } else {
            int totalSeconds = (int) (duration / 1000L);
            int minutes = totalSeconds % 3600 / 60;
            int hours = totalSeconds / 3600;
            int seconds = totalSeconds % 60;
            durationText = String.format("%02dh %02dm ", Integer.valueOf(hours), Integer.valueOf(minutes));
        }
        summaryText.setText(builder.append(durationText).append(" - ").append((int) totalKcal).append(" ")
                .append(fitnessView.context.getResources().getString(R.string.kcal)).toString());

        // needReload true, so the week totals load after the daily totals finish or fail.
        disposables.add(subscribeDailyProgress(true));
        weightTracker.weightPresenter.loadDay(Calendar.getInstance(), false);

        // The count is read before it is raised, so the rate dialog appears on the 4th and 9th
        // resume; every resume then adds one.
        if (AppPrefs.getInstance().preferences.getInt("lunch_count", 0) == 3 ||
                AppPrefs.getInstance().preferences.getInt("lunch_count", 0) == 8) {
            showRateDialog();
        }
        int count = AppPrefs.getInstance().preferences.getInt("lunch_count", 0) + 1;
        AppPrefs appPrefs = AppPrefs.getInstance();
        appPrefs.beginEdit();
        appPrefs.editor.putInt("lunch_count",
                count);
        appPrefs.endEdit();
        // Rebuilt on every resume with the current activity.
        navigator = new FullAdLoader(getActivity());
    }

    /**
     * Shows the overlay and zeroes the step display. Its button writes the pref as enabled, starts
     * the service with the on/off action, then calls onResume directly, which now takes the
     * enabled branch, registers the receiver and also raises the launch count again.
     */
    public final void showContinueCounterButton() {
        continueCounterLayout.setVisibility(View.VISIBLE);
        stepLayout.updateSteps(0, false);
        rootView.findViewById(R.id.btn_continue_counter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.beginEdit();
                prefs.editor.putBoolean("IS_COUNTER_STEP_ENABLE",
                        true);
                prefs.endEdit();

                Intent startIntent = new Intent(getContext(), CountStepService.class);
                startIntent.setAction("TURN_ON_OFF_STEP_COUNTER");
                startIntent.putExtra("IS_COUNTER_STEP_ENABLE", true);
                getContext().startService(startIntent);

                onResume();
            }
        });
    }

    /**
     * Disposes the same container as onDestroy; both calls are guarded against it being null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            disposables.dispose();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the daily totals. When needReload is true, createWeekTotalsObservable follows on both
     * completion and error, so the week wave loads either way.
     */
    public final Disposable subscribeDailyProgress(final boolean needReload) {
        // DailyTotalsCallable runs on the io scheduler; results come back on the main thread.
        Observable<Object> dailyTotalsObservable = Observable.fromCallable(new
                DailyTotalsCallable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // needReload is captured by both terminal callbacks, which add the week-totals
        // subscription to disposables.
        DisposableObserver<Object> handler = new DisposableObserver<Object>() {
            @Override
            public void onComplete() {
                if (needReload) {
                    disposables.add(createWeekTotalsObservable(NewMainFragment.this));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (needReload) {
                    disposables.add(createWeekTotalsObservable(NewMainFragment.this));
                }
            }

            @Override
            public void onNext(Object value) {
                // Only a true value updates the week row; false leaves it as it was.
                if ((Boolean) value) {
                    // Show a check mark for each day of the week that reached the goal, else a progress circle
                    DailyComplete complete = NewMainFragment.this.dailyComplete;
                    AppPrefs appPrefs = AppPrefs.getInstance();
                    int goal = appPrefs.preferences.getInt(AppPrefs.PrefKey.USER_DAILY_GOALS.name(), 6000);
                    // Seven cells, each taken from complete.weekViews through
                    // AnimatorUtils.getFromEnd with 1 and the day index; child 1 is the check mark
                    // and child 0 the progress circle.
                    for (int day = 0; day < 7; day++) {
                        float steps = complete.dayTotals.get(day).floatValue();
                        float goalValue = goal;
                        // Goal reached: the check shows and the circle turns INVISIBLE, keeping
                        // its space. Otherwise the check is GONE and the circle shows progress,
                        // e.g. 4500 of a 6000 goal.
                        if (steps >= goalValue) {
                            ((ConstraintLayout) AnimatorUtils.getFromEnd(complete.weekViews, 1, day)).getChildAt(1).setVisibility(View.VISIBLE);
                            ((ConstraintLayout) AnimatorUtils.getFromEnd(complete.weekViews, 1, day)).getChildAt(0).setVisibility(View.INVISIBLE);
                        } else {
                            ((ConstraintLayout) AnimatorUtils.getFromEnd(complete.weekViews, 1, day)).getChildAt(1).setVisibility(View.GONE);
                            ((ConstraintLayout) AnimatorUtils.getFromEnd(complete.weekViews, 1, day)).getChildAt(0).setVisibility(View.VISIBLE);
                            // goalCircle and progressCircle are the same child 0 view, so it
                            // receives both the maximum and the current day total.
                            CircleView goalCircle = (CircleView) ((ConstraintLayout) AnimatorUtils.getFromEnd(complete.weekViews, 1, day)).getChildAt(0);
                            goalCircle.maxValue = goalValue;
                            goalCircle.postInvalidateOnAnimation();
                            CircleView progressCircle = (CircleView) ((ConstraintLayout) AnimatorUtils.getFromEnd(complete.weekViews, 1, day))
                                    .getChildAt(0);
                            progressCircle.currentValue = complete.dayTotals.get(day).floatValue();
                            progressCircle.postInvalidateOnAnimation();
                        }
                    }
                }
            }
        };
        // The observer is itself the disposable, so it is returned for the caller to add to
        // disposables.
        dailyTotalsObservable.subscribe(handler);
        return handler;
    }

    /**
     * Loads the mood calendar. createLastHeartObservable follows whether the load completes or
     * fails.
     */
    public final Disposable subscribeMoodUpdate() {
        // Runs CalendarLoadCallable on the io scheduler; a true result redraws the mood circle on
        // the main thread, and the returned disposable is for the caller to keep.
        return Observable.fromCallable(new
                CalendarLoadCallable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onComplete() {
                        disposables.add(createLastHeartObservable(NewMainFragment.this));
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposables.add(createLastHeartObservable(NewMainFragment.this));
                    }

                    @Override
                    public void onNext(Object refresh) {
                        if ((Boolean) refresh) {
                            moodView.moodCircle.updateMood(true);
                        }
                    }
                });
    }


}
