/*
 * Runs the settings screen. onCreate and onResume attach each row to the shared onClick, which
 * branches on the view id to open a dialog, start another screen or change a stored preference.
 * Unit choice, stride, daily goal, the step-counter switch and the Fit flag all live in AppPrefs,
 * and every change is written through a beginEdit, editor, endEdit sequence. CountStepService is
 * told of switch and data-source changes by intents. The Fit connection is a round trip: the
 * enable row builds a FitManager, and results with request codes 1, 2 and 3 come back through
 * onActivityResult or onRequestPermissionsResult, which keep useFitApi, the stored IS_USE_FIT_API
 * flag and the on/off label in step.
 */
package com.telbetia.health.slcsetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;
import com.telbetia.health.countstep.CountStepService;
import com.telbetia.health.customview.TopBarFragment;
import com.telbetia.health.slcprofile.EditInfoActivity;
import com.telbetia.health.theme.TextViewButtonClick;
import com.telbetia.health.theme.TextViewTheme;
import com.telbetia.health.userinfor.ThemeActivity;

import app.prefs.AppPrefs;
import app.ui.display.util.DensityUtils;
import app.util.AppUtils;
import app.fit.FitManager;
import app.ads.NativeAdLoader;
import app.view.dialog.RatingDialog;
import app.view.dialog.RequestPermissionDialog;
import app.view.dialog.StrideLengthDialog;
import app.settings.dialog.CancelListener;
import app.settings.dialog.CloseListener;
import app.settings.dialog.ConfirmListener;
import app.settings.dialog.DisableFitListener;
import app.settings.dialog.DismissListener;
import app.settings.dialog.NotificationSettingsListener;

import java.text.DecimalFormat;
import java.util.Objects;

/**
 * Acts as its own click, top-bar back, Fit callback and spinner listener, so every row and the
 * goal spinner route into methods of this one object.
 */
public class AppSettingActivity extends BaseThemeActivity implements View.OnClickListener, TopBarFragment.BackClickListener, FitManager.FitCallback, AdapterView.OnItemSelectedListener {
    /**
     * Fallback stride when USER_STRIDE_LENGHT has never been stored; it is passed to getFloat, so
     * an unset stride reads as 0.0f.
     */
    public static final int DEFAULT_STRIDE = 0;

    /**
     * Set in onCreate. onClick and the result handlers use it, so they rely on onCreate having run
     * first.
     */
    public AppPrefs settings;
    public TextViewTheme rateView;
    public TextViewTheme feedbackView;
    public TextViewTheme policyView;
    public TextViewTheme fixStopIssueView;
    public TextViewTheme userSettingView;
    public RelativeLayout themeSettingLayout;
    public RelativeLayout enableConLayout;
    public RelativeLayout logOutConLayout;
    public TextView onOffText;
    /**
     * The enable row replaces the instance built in onCreate with one that has this activity as
     * its callback; the result handlers call whichever instance is current.
     */
    public FitManager fitHelper;
    /**
     * Mirrors the stored IS_USE_FIT_API flag. Every place that changes it also writes the flag and
     * updates onOffText, so the three agree.
     */
    public boolean useFitApi = false;
    public TextViewButtonClick unitValueView;
    public TextView strideLengthView;
    public SwitchCompat stepCounterSwitch;
    public RelativeLayout removeAdsLayout;
    /**
     * Holds 40 entries, 1000 to 40000 steps; position p stands for a goal of (p + 1) * 1000.
     */
    public Spinner dayGoalSpinner;

    /**
     * Shows the stored stride (strideText) and the unit label chosen by USER_HEIGHT_UNIT.
     */
    public final void refreshStrideDisplay() {
        strideLengthView.setText(strideText());
        // Unit 1 is the metric set; 0 or any other value gets the imperial label, the same split
        // strideText makes.
        if (AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0) == 1) {
            unitValueView.setText(getResources().getString(R.string.kg_cm_km));
        } else {
            unitValueView.setText(getResources().getString(R.string.lb_ft_mi));
        }
    }

    /**
     * The stored stride in the unit chosen by USER_HEIGHT_UNIT, where 1 means cm and anything
     * else means inch. An unset stride reads as DEFAULT_STRIDE, which is 0. The profile editor
     * shows it too.
     */
    public static String strideText() {
        // The stored number is never converted between units; only its format changes. For
        // example, 172.46 with unit 1 rounds to one decimal as 172.5 and is followed by the cm
        // label, while an unset stride shows as 0.
        float current = AppPrefs.getInstance().preferences.getFloat(AppPrefs.PrefKey.USER_STRIDE_LENGHT.name(), DEFAULT_STRIDE);
        if (AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0) == 1) {
            DecimalFormat df = new DecimalFormat("#.# ");
            return df.format(current) + " cm";
        }
        return DensityUtils.formatInches(current) + " inch";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1: on OK, fitHelper syncs step data and Fit is marked on; on CANCELED, Fit
        // is marked off and the log-out row is hidden. Any other result code leaves everything
        // unchanged.
        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    fitHelper.syncStepData();
                    useFitApi = true;
                    settings.beginEdit();
                    settings.editor.putBoolean("IS_USE_FIT_API", useFitApi);
                    settings.endEdit();
                    onOffText.setText(getResources().getString(R.string.on));
                    break;
                case Activity.RESULT_CANCELED:
                    Log.e("GoogleFit", "RESULT_CANCELED");
                    useFitApi = false;
                    settings.beginEdit();
                    settings.editor.putBoolean("IS_USE_FIT_API", useFitApi);
                    settings.endEdit();
                    logOutConLayout.setVisibility(View.GONE);
                    onOffText.setText(getResources().getString(R.string.off));
                    break;
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Reads the signed-in account from the returned intent and hands it to
                    // fitHelper. An ApiException from getResult is caught, so nothing is stored,
                    // handleSignIn is skipped and the label goes back to off.
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    useFitApi = true;
                    settings.beginEdit();
                    settings.editor.putBoolean("IS_USE_FIT_API", useFitApi);
                    settings.endEdit();
                    onOffText.setText(getResources().getString(R.string.on));

                    Log.e("GoogleFit", "GG_SIGN_IN");
                    fitHelper.handleSignIn(account, true);
                } catch (ApiException ignored) {
                    onOffText.setText(getResources().getString(R.string.off));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                useFitApi = false;
                settings.beginEdit();
                settings.editor.putBoolean("IS_USE_FIT_API", useFitApi);
                settings.endEdit();
                logOutConLayout.setVisibility(View.GONE);
                onOffText.setText(getResources().getString(R.string.off));
                Log.e("GoogleFit", "GG_SIGN_IN RESULT_CANCELED");
                if (DensityUtils.isOnline(this))
                    Toast.makeText(this, getResources().getString(R.string.connect_google_fail),
                            Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 is the activity-recognition permission FitManager asks for before sign-in.
        if (requestCode == 3) {
            // An empty grantResults array counts as denied. In that case only the label goes back
            // to off; useFitApi and the stored flag are left as they were.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fitHelper.startSignIn();
            } else {
                onOffText.setText(getResources().getString(R.string.off));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent it;
        // Each case returns at once. An id that is not listed falls out of the switch and does
        // nothing.
        switch (v.getId()) {
            case R.id.rate:
                try {
                    RatingDialog.Builder builder = new RatingDialog.Builder(new ContextThemeWrapper(AppSettingActivity.this,R.style.DialogThemeRate));
                    // The threshold is set on the builder before the dialog is built from
                    // builder.context and the builder. Any exception while building or showing is
                    // printed and swallowed, so the screen stays open.
                    builder.threshold = 4.0F;
                    RatingDialog ratingDialog = new RatingDialog(builder.context, builder);
                    ratingDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            case R.id.fix_stop_issue:
                // The permission prompt is a plain Dialog that hosts RequestPermissionDialog as
                // its content view. OK goes to NotificationSettingsListener and cancel to
                // CloseListener; both receive this activity and the dialog.
                final Dialog dialog = new Dialog(AppSettingActivity.this);
                final RequestPermissionDialog requestDialog = new RequestPermissionDialog(AppSettingActivity.this);
                requestDialog.setText(getResources().getString(R.string.permission_request_2));
                dialog.setContentView(requestDialog);
                // requireNonNull makes a missing window fail right here instead of at the later
                // setLayout call.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                requestDialog.okButton.setOnClickListener(new NotificationSettingsListener(AppSettingActivity.this, dialog));
                requestDialog.cancelButton.setOnClickListener(new CloseListener(AppSettingActivity.this, dialog));
                Window permissionWindow = dialog.getWindow();
                // Width fills the screen, height wraps the content and the dialog is centred; all
                // of this is set before show.
                permissionWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                permissionWindow.setGravity(Gravity.CENTER);
                dialog.show();
                return;
            case R.id.user_setting:
                it = new Intent(AppSettingActivity.this, EditInfoActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                return;
            case R.id.policy:
                AppUtils.openPrivacyPolicy(AppSettingActivity.this);
                return;
            case R.id.stride_length:
                // Same setup as the permission prompt, with StrideLengthDialog as the content.
                // ConfirmListener receives both the StrideLengthDialog and the Dialog, while
                // CancelListener receives only the Dialog.
                final Dialog dialogRuler = new Dialog(AppSettingActivity.this);
                final StrideLengthDialog strideDialog = new StrideLengthDialog(AppSettingActivity.this);
                dialogRuler.setContentView(strideDialog);
                Objects.requireNonNull(dialogRuler.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                strideDialog.okButton.setOnClickListener(new ConfirmListener(AppSettingActivity.this, strideDialog, dialogRuler));
                strideDialog.cancelButton.setOnClickListener(new CancelListener(AppSettingActivity.this, dialogRuler));
                Window rulerWindow = dialogRuler.getWindow();
                rulerWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                rulerWindow.setGravity(Gravity.CENTER);
                dialogRuler.show();
                return;
            case R.id.unit_value:
                // Toggles between the two unit sets. The stride number is not converted; only its
                // label and format change. A stored 70.0 shows as 70 with cm after switching to
                // metric, and as formatInches(70.0) with inch after switching back.
                float stride = settings.preferences.getFloat(AppPrefs.PrefKey.USER_STRIDE_LENGHT.name(), DEFAULT_STRIDE);
                // USER_UNIT_IS_MILE defaults to true, so with nothing stored the first tap
                // switches to metric. This branch reads USER_UNIT_IS_MILE while strideText and
                // refreshStrideDisplay read USER_HEIGHT_UNIT, so both keys are written together to
                // keep the two readings in agreement.
                if (AppPrefs.getInstance().preferences.getBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), true)) {
                    //kg/cm/km
                    AppPrefs unitPrefs = AppPrefs.getInstance();
                    unitPrefs.beginEdit();
                    unitPrefs.editor.putBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), false);
                    unitPrefs.endEdit();
                    AppPrefs heightPrefs = AppPrefs.getInstance();
                    heightPrefs.beginEdit();
                    heightPrefs.editor.putInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 1);
                    heightPrefs.endEdit();
                    // Same format as the metric branch of strideText, so the text matches what the
                    // next onResume would show.
                    DecimalFormat df = new DecimalFormat("#.# ");
                    strideLengthView.setText(df.format(stride) + " cm");
                    unitValueView.setText(getResources().getString(R.string.kg_cm_km));
                } else {
                    //miles
                    AppPrefs unitPrefs = AppPrefs.getInstance();
                    unitPrefs.beginEdit();
                    unitPrefs.editor.putBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), true);
                    unitPrefs.endEdit();
                    AppPrefs heightPrefs = AppPrefs.getInstance();
                    heightPrefs.beginEdit();
                    heightPrefs.editor.putInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0);
                    heightPrefs.endEdit();
                    strideLengthView.setText(DensityUtils.formatInches(stride) + " inch");
                    unitValueView.setText(getResources().getString(R.string.lb_ft_mi));
                }
                return;
            case R.id.feedback:
                AppUtils.showFeedbackDialog(AppSettingActivity.this);
                return;
            case R.id.remove_ads_con:
                try {
                    // Opens the store listing through the market scheme. On a device with no app
                    // for that scheme, startActivity throws ActivityNotFoundException, which
                    // becomes a short toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.health.pro"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(this,
                            "Couldn't find PlayStore on this device", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.enable_con:
                // A tap while Fit is on turns it off locally. The flag is stored as false, the
                // label shows off, CountStepService receives ACTION_CHANGE_SOURCE_DATA with the
                // new flag, and NEED_REFESH_DATA_MAIN_VIEW is stored as true. The log-out row's
                // visibility is not changed here.
                if (useFitApi) {
                    useFitApi = false;
                    settings.beginEdit();
                    settings.editor.putBoolean("IS_USE_FIT_API", useFitApi);
                    settings.endEdit();
                    onOffText.setText(getResources().getString(R.string.off));
                    Intent serviceIntent = new Intent(this, CountStepService.class);
                    serviceIntent.setAction("ACTION_CHANGE_SOURCE_DATA");
                    serviceIntent.putExtra("IS_USE_FIT_API", useFitApi);
                    startService(serviceIntent);
                    AppPrefs mainPrefs = AppPrefs.getInstance();
                    mainPrefs.beginEdit();
                    mainPrefs.editor.putBoolean("NEED_REFESH_DATA_MAIN_VIEW", true);
                    mainPrefs.endEdit();
                } else {
                    // Turning Fit on needs a connection; offline, the tap does nothing and the
                    // label stays as it was. Online, the label shows on before any result arrives
                    // and a new FitManager with this activity as its callback replaces the one
                    // from onCreate. The flag itself is stored only when a result comes back.
                    if (DensityUtils.isOnline(this)) {
                        onOffText.setText(getResources().getString(R.string.on));
                        fitHelper = new FitManager(this, null, this);
                    }
                }
                return;
            case R.id.log_out_con:
                // Asks before disabling. Cancel goes to the shared DismissListener.INSTANCE, and
                // OK goes to DisableFitListener, which receives this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(AppSettingActivity.this, R.style.DialogTheme);
                builder.setMessage("Google Fit will be disable. Do you want to log out?");
                builder.setNegativeButton(getResources().getString(R.string.cancel), DismissListener.INSTANCE);
                builder.setPositiveButton(android.R.string.ok, new DisableFitListener(AppSettingActivity.this));
                builder.show();
                return;
            case R.id.theme_setting:
                it = new Intent(AppSettingActivity.this, ThemeActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting_layout);

        // Must be set first, because the Fit flag and the switch setup below read from it.
        settings = AppPrefs.getInstance();
        // A passive helper, so a Fit result that reaches a recreated screen (e.g. after a
        // rotation) has one to go on with; the enable tap replaces it with the interactive one.
        fitHelper = new FitManager(this);

        TopBarFragment topBar = findViewById(R.id.top_container);
        topBar.setListenerBackClick(this);

        enableConLayout = findViewById(R.id.enable_con);
        logOutConLayout = findViewById(R.id.log_out_con);
        enableConLayout.setOnClickListener(this);
        logOutConLayout.setOnClickListener(this);
        onOffText = findViewById(R.id.on_off);
        // The stored flag decides the starting label. The log-out row instead follows whether
        // GoogleSignIn has a last signed-in account, so the two can differ.
        useFitApi = settings.preferences.getBoolean("IS_USE_FIT_API", false);
        if (useFitApi) {
            onOffText.setText(getResources().getString(R.string.on));
        } else {
            onOffText.setText(getResources().getString(R.string.off));
        }
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            logOutConLayout.setVisibility(View.VISIBLE);
        } else {
            logOutConLayout.setVisibility(View.GONE);
        }

        stepCounterSwitch = findViewById(R.id.turn_on_off_btn);
        // IS_COUNTER_STEP_ENABLE defaults to true. setChecked runs before the listener is
        // attached, so restoring the saved state sends no intent to CountStepService.
        stepCounterSwitch.setChecked(settings.preferences.getBoolean("IS_COUNTER_STEP_ENABLE", true));
        stepCounterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle stores the new state and then starts CountStepService with
                // TURN_ON_OFF_STEP_COUNTER and the same value as an extra. The intent is built on
                // the application context.
                Intent it = new Intent(getApplicationContext(), CountStepService.class);
                it.setAction("TURN_ON_OFF_STEP_COUNTER");
                it.putExtra("IS_COUNTER_STEP_ENABLE", isChecked);
                settings.beginEdit();
                settings.editor.putBoolean("IS_COUNTER_STEP_ENABLE", isChecked);
                settings.endEdit();
                startService(it);
            }
        });

        themeSettingLayout = findViewById(R.id.theme_setting);
        themeSettingLayout.setOnClickListener(this);
        rateView = findViewById(R.id.rate);
        rateView.setOnClickListener(this);
        feedbackView = findViewById(R.id.feedback);
        feedbackView.setOnClickListener(this);
        policyView = findViewById(R.id.policy);
        policyView.setOnClickListener(this);

        fixStopIssueView = findViewById(R.id.fix_stop_issue);
        fixStopIssueView.setOnClickListener(this);

        userSettingView = findViewById(R.id.user_setting);
        userSettingView.setOnClickListener(this);

        removeAdsLayout = findViewById(R.id.remove_ads_con);
        removeAdsLayout.setOnClickListener(this);
        // Fills the labels 1000, 2000 and so on up to 40000, using i * 1000 for i from 1 to 40.
        String[] spinnerArray  = new String[40];
        TextViewTheme stride = findViewById(R.id.stride);
        dayGoalSpinner = findViewById(R.id.day_goal_value);
        for (int i = 1; i <= spinnerArray.length; i++) {
            spinnerArray[i - 1] = String.valueOf(i * 1000);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.spinner_item,spinnerArray);
        // The stored goal maps back to an index as (goal / 1000) - 1. The default 6000 selects
        // index 5, and a goal that is not a multiple of 1000 is rounded down by integer division.
        int dailyGoal = AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_DAILY_GOALS.name(), 6000);
        dayGoalSpinner.setAdapter(adapter);
        dayGoalSpinner.setSelection((dailyGoal / 1000) - 1);
        dayGoalSpinner.setOnItemSelectedListener(this);
        TemplateView templateView = findViewById(R.id.my_template);
        NativeAdLoader nativeAdLoader = new NativeAdLoader(this, templateView);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AppPrefs goalPrefs = AppPrefs.getInstance();
        goalPrefs.beginEdit();
        // Index to goal is (position + 1) * 1000, the inverse of the mapping in onCreate; position
        // 5 stores 6000.
        goalPrefs.editor.putInt(AppPrefs.PrefKey.USER_DAILY_GOALS.name(), (position + 1) * 1000);
        goalPrefs.endEdit();
    }

    /**
     * Nothing is stored when the spinner loses its selection, so the last goal stays in AppPrefs.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unit and stride views are looked up and refreshed on every resume, so a value
        // changed while this screen was in the background shows on return. The stride and unit
        // cases of onClick use these fields, so they rely on onResume having run.
        unitValueView = findViewById(R.id.unit_value);
        unitValueView.setOnClickListener(this);
        strideLengthView = findViewById(R.id.stride_length);
        refreshStrideDisplay();
        strideLengthView.setOnClickListener(this);
    }


    /**
     * Back in the top bar only closes the screen. Nothing needs saving here, because each setting
     * is written as it changes.
     */
    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Called through FitManager.FitCallback and does nothing here. The Fit flag and label change
     * only in the result handlers and onClick.
     */
    @Override
    public void onFinished() {

    }
}
