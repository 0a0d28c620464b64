/*
 * Links an activity to Fit step, weight and height data and switches the step counter service to
 * that source. Constructors that take a callback or silent flag start the chain at once:
 * checkPermission, then startSignIn, then handleSignIn, which once Fit permissions are held reads
 * today's steps when silent or calls syncStepData otherwise. syncStepData runs ReadHistoryTask
 * while NEW_ACCOUNT_LOGIN is set, otherwise startStepService. Read results arrive on the main
 * thread through listener classes, the AppPrefs flags IS_USE_FIT_API, NEW_ACCOUNT_LOGIN and
 * NEED_REFESH_DATA_MAIN_VIEW carry state between calls, and unsubscribe with resetFitData undoes
 * the link.
 */
package app.fit;

import android.Manifest;
import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.RecordingClient;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.telbetia.health.countstep.CountStepService;
import com.telbetia.health.sqlite.AppProvider;

import app.prefs.AppPrefs;
import app.ui.display.util.DensityUtils;
import app.util.AppUtils;

import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class FitManager {
    /**
     * When true, no permission, sign-in or consent screen is shown, so a missing grant or account
     * just ends the chain quietly.
     */
    public boolean silent = false;
    public Bundle savedState;
    /**
     * Context for every Fit client, the content resolver, Glide and the service start; each
     * constructor sets it before checkPermission runs.
     */
    public Activity activity;
    /**
     * Set only by the callback constructor and may stay null; startStepService is the one place
     * that calls it.
     */
    public FitCallback callback;
    /**
     * Assigned only when startSignIn shows the sign-in screen.
     */
    public GoogleSignInClient signInClient;

    /**
     * Starts nothing; suits direct calls such as readSteps or unsubscribe, with silent false and
     * no callback.
     */
    public FitManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the whole permission and sign-in chain from the constructor, with screens allowed.
     */
    public FitManager(Activity activity, Bundle savedInstanceState, FitCallback callback) {
        this.callback = callback;
        this.silent = false;
        this.activity = activity;
        // the passed state is not kept
        this.savedState = null;
        checkPermission();
    }

    /**
     * Same chain as the callback constructor but with no callback, so onFinished never fires for
     * this manager.
     */
    public FitManager(Activity activity, Bundle savedInstanceState, boolean silent){
        this.activity = activity;
        this.silent = silent;
        this.savedState = null;
        checkPermission();
    }

    /**
     * ACTIVITY_RECOGNITION needs a runtime grant only from Android 10 (Q); below that sign-in
     * starts straight away. When the grant is missing, the request goes out with code 3 and this
     * method returns without signing in, so the answer comes back through the activity's
     * permission callback.
     */
    public final void checkPermission() {
        if (savedState != null) {
            boolean isOAuthInProgress = savedState.getBoolean("auth_state_pending");
        }
        String[] perms = new String[]{Manifest.permission.ACTIVITY_RECOGNITION};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                if (!silent) ActivityCompat.requestPermissions(activity, perms, 3);
            } else {
                startSignIn();
            }
        } else {
            startSignIn();
        }
    }

    /**
     * A signed-in account goes straight to handleSignIn with isFirstTime false. Without one,
     * sign-in opens with request code 2, or nothing happens when silent.
     */
    public void startSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            if (!silent) {
                // sign-in options built from the default ones with the extra scopes
                GoogleSignInOptions fitnessSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail().requestProfile().build();
                signInClient = GoogleSignIn.getClient(activity, fitnessSignInOptions);
                // The sign-in result returns to the activity's onActivityResult with request code
                // 2.
                activity.startActivityForResult(signInClient.getSignInIntent(), 2);
            }
        } else {
            handleSignIn(account,false);
        }
    }

    /**
     * isFirstTime true marks a fresh sign-in: the display name is saved under USER_NAME and the
     * photo is fetched before the Fit permission check. A null account counts as lacking
     * permissions.
     */
    public void handleSignIn(final GoogleSignInAccount googleSignInAccount, boolean isFirstTime) {
        Account signInAccount = null;
        if(isFirstTime && googleSignInAccount !=null){
            AppPrefs prefs = AppPrefs.getInstance();
            AppPrefs.PrefKey userNameKey = AppPrefs.PrefKey.USER_NAME;
            String displayName = googleSignInAccount.getDisplayName();
            prefs.beginEdit();
            prefs.editor.putString(userNameKey.name(), displayName);
            prefs.endEdit();
            Log.d("MyAppInfo", "displayname = " + googleSignInAccount.getDisplayName());
            Log.d("MyAppInfo", "emal = " + googleSignInAccount.getEmail());

            try {
                // load the account photo as a bitmap
                String uri = googleSignInAccount.getPhotoUrl().toString();
                RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            Log.d("MyAppInfo", "bitmap = onResourceReady");
                            AppPrefs imagePrefs = AppPrefs.getInstance();
                            imagePrefs.beginEdit();
                            imagePrefs.editor.putBoolean("IS_DEF_USER_IMAGE", false);
                            imagePrefs.endEdit();
                            // Marks the user image as no longer the default and stores the bitmap
                            // as an encoded string under IMAGE_USER_CHOOSED.
                            AppUtils.saveString(activity,"IMAGE_USER_CHOOSED",
                                    DensityUtils.encodeBitmap(resource));
                        }
                        // Returning false lets Glide carry on delivering the resource as usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                };
                // submit() loads asynchronously and its future is not kept, so this listener is
                // the only place the bitmap is used.
                Glide.with(this.activity).asBitmap().load(uri).listener(listener).submit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The required scopes come from these three data types, and the request below asks for
        // the same set.
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_READ).build();
        boolean hasPermissions;
        if (googleSignInAccount == null) {
            hasPermissions = false;
        } else {
            hasPermissions = GoogleSignIn.hasPermissions(googleSignInAccount, fitnessOptions);
        }
        if (!hasPermissions) {
            // Consent is asked with request code 1 and returns through the activity's
            // onActivityResult; silent mode skips it.
            if (!silent) {
                // request the missing Fit permissions
                GoogleSignIn.requestPermissions(this.activity, 1, googleSignInAccount, fitnessOptions);
            }
        } else if(silent){
            // Silent runs only refresh today's steps; the history import and service switch happen
            // through syncStepData in interactive runs.
            readTodaySteps();
        } else {
            syncStepData();
        }
    }

    /**
     * Inner, non-static task holding FitManager.this, with lint's leak warning suppressed.
     * doInBackground only builds requests and enqueues them, and every listener is set to run on
     * the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class ReadHistoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // history is read from three years back up to now
            Calendar modifyCal = Calendar.getInstance();
            // endTime is taken before the year is rolled back. Example: at 15:30 today, the range
            // starts at 00:00 on the same date three years earlier and ends at 15:30 today.
            long endTime = modifyCal.getTimeInMillis();
            modifyCal.add(Calendar.YEAR,-3);
            modifyCal.set(Calendar.HOUR_OF_DAY, 0);
            modifyCal.set(Calendar.MINUTE, 0);
            modifyCal.set(Calendar.SECOND, 0);
            modifyCal.set(Calendar.MILLISECOND, 0);
            long startTime=modifyCal.getTimeInMillis();
            FitManager fitManager = FitManager.this;
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(fitManager.activity);
            Calendar nowCal = Calendar.getInstance();
            DataReadRequest.Builder requestBuilder = new DataReadRequest.Builder();
            requestBuilder.read(DataType.TYPE_WEIGHT);
            requestBuilder.read(DataType.TYPE_HEIGHT);
            // Weight and height are read from 1 ms after the epoch to now, and setLimit(1) asks
            // for only the latest point, so the three-year startTime computed above does not bound
            // them.
            requestBuilder.setTimeRange(1L, nowCal.getTimeInMillis(), TimeUnit.MILLISECONDS);
            requestBuilder.setLimit(1);
            DataReadRequest readRequest = requestBuilder.build();
            // Without a signed-in account the weight and height read is skipped.
            if (account != null){
                Task<DataReadResponse> task =
                        Fitness.getHistoryClient(fitManager.activity, account).readData(readRequest);
                FitDataSuccessListener successListener = new FitDataSuccessListener(fitManager);
                Executor executor = TaskExecutors.MAIN_THREAD;
                task.addOnSuccessListener(executor, successListener);
                task.addOnFailureListener(executor, new FitFailureLogger(fitManager));
                task.addOnCompleteListener(executor, new HistoryCompleteListener(fitManager));
            }
            // Today's hourly read goes first, then the three-year daily read with isFirstTime
            // true.
            readTodaySteps();
            readSteps(FitManager.this, startTime, endTime, true);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Marks Fit as the step source before choosing between the history import and starting the
     * service. NEW_ACCOUNT_LOGIN reads as true when never written or after resetFitData sets it;
     * it is cleared before the task starts, so the next call goes to startStepService.
     */
    public void syncStepData() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.beginEdit();
        prefs.editor.putBoolean("IS_USE_FIT_API", true);
        prefs.endEdit();
        if (AppPrefs.getInstance().preferences.getBoolean("NEW_ACCOUNT_LOGIN", true)) {
            AppPrefs loginPrefs = AppPrefs.getInstance();
            loginPrefs.beginEdit();
            loginPrefs.editor.putBoolean("NEW_ACCOUNT_LOGIN", false);
            loginPrefs.endEdit();
            // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting
            // in the default serial queue.
            new FitManager.ReadHistoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            startStepService();
        }
    }

    /**
     * Reads daily buckets from startTime to endTime for the signed-in account and hands results
     * and isFirstTime to FitBucketSuccessListener. It is static, so it can be called with only a
     * manager.
     */
    public static void readSteps(final FitManager fitManager, long startTime, long endTime, boolean isFirstTime){
        DataReadRequest.Builder requestBuilder = new DataReadRequest.Builder();
        requestBuilder.aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA);
        // One-day buckets: a read from midnight to now gives a single bucket, while the three-year
        // read gives about one per day in the range.
        requestBuilder.bucketByTime(1, TimeUnit.DAYS);
        requestBuilder.setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS);
        DataReadRequest readRequest = requestBuilder.build();

        Activity activity = fitManager.activity;
        // The account is looked up here rather than passed in, so the read uses whoever is signed
        // in when the call runs.
        Task<DataReadResponse> task = Fitness.getHistoryClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                .readData(readRequest);

        FitBucketSuccessListener successListener = new FitBucketSuccessListener(fitManager, isFirstTime);
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, successListener);
        task.addOnFailureListener(executor, new FitFailureListener(fitManager));
        task.addOnCompleteListener(executor, new FitCompleteListener(fitManager));
    }

    /**
     * Sends ACTION_CHANGE_SOURCE_DATA with IS_USE_FIT_API true to CountStepService, flags the main
     * view for refresh, reports onFinished, then subscribes; the callback fires before the
     * subscription result is known.
     */
    public final void startStepService(){
        Intent stepServiceIntent = new Intent(activity, CountStepService.class); //start service
        stepServiceIntent.setAction("ACTION_CHANGE_SOURCE_DATA");
        stepServiceIntent.putExtra("IS_USE_FIT_API",true);
        activity.startService(stepServiceIntent);
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.beginEdit();
        prefs.editor.putBoolean("NEED_REFESH_DATA_MAIN_VIEW", true);
        prefs.endEdit();
        if (callback != null) {
            callback.onFinished();
        }
        subscribeSteps();
    }

    public final void subscribeSteps(){
        GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(activity);
        // Throws NullPointerException when nobody is signed in; nothing in this method catches it.
        Objects.requireNonNull(googleAccount, "null reference");
        RecordingClient recordingClient =
                Fitness.getRecordingClient(activity, googleAccount);
        // A recording subscription makes Fit keep collecting step deltas in the background; its
        // result is only logged.
        Task<Void> task = recordingClient.subscribe(DataType.TYPE_STEP_COUNT_DELTA);

        OnSuccessListener<Void> successListener = new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void o) {
                Log.i("googleFitData", "Successfully subscribed!");
            }
        };
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, successListener);
        task.addOnFailureListener(executor, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("googleFitData", "There was a problem subscribing.");
            }
        });
    }

    /**
     * Reads today's steps in one-hour buckets, up to 24, for BucketReadListener to store, and
     * subscribes to step recording again on every call.
     */
    public final void readTodaySteps() {
        Calendar calendar = Calendar.getInstance();

        // Only hour and minute change, so the end keeps the current seconds and milliseconds: at
        // 15:30:12.345 it becomes 23:59:12.345 today.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        long endTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis();

        DataReadRequest.Builder requestBuilder = new DataReadRequest.Builder();
        requestBuilder.aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA);
        requestBuilder.bucketByTime(1, TimeUnit.HOURS);
        requestBuilder.setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS);
        DataReadRequest readRequest = requestBuilder.build();

        GoogleSignInAccount googleAccount=GoogleSignIn.getLastSignedInAccount(activity);
        // Throws NullPointerException when no account is signed in, before any read is sent.
        Objects.requireNonNull(googleAccount);
        Task<DataReadResponse> task =
                Fitness.getHistoryClient(activity, googleAccount).readData(readRequest);

        BucketReadListener successListener = new BucketReadListener(this);
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, successListener);
        task.addOnFailureListener(executor, new ReadFailureListener(this));
        task.addOnCompleteListener(executor, new ReadCompleteListener(this));

        subscribeSteps();
    }

    /**
     * Every outcome ends in resetFitData: a failure while setting up, such as no account, calls it
     * directly, and both unsubscribe listeners call it too.
     */
    public void unsubscribe() {
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            Objects.requireNonNull(account, "null reference");
            RecordingClient recordingClient =
                    Fitness.getRecordingClient(activity, account);
            Task<Void> task = recordingClient.unsubscribe(DataType.TYPE_STEP_COUNT_DELTA);
            // No executor is given, so these listeners run on the main thread.
            task.addOnSuccessListener(new UnsubscribeSuccessListener(this));
            task.addOnFailureListener(new UnsubscribeFailureListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            resetFitData();
        }
    }

    /**
     * Calls signOut() on a client built with the same options as startSignIn, then drops Fit state. It
     * turns the flag off, removes stored step rows, sets NEW_ACCOUNT_LOGIN, switches the service
     * back and flags the main view.
     */
    public final void resetFitData() {
        // sign-in options built from the default ones with the extra scopes
        GoogleSignInOptions fitnessSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestProfile().build();

        AppPrefs prefs = AppPrefs.getInstance();
        prefs.beginEdit();
        prefs.editor.putBoolean("IS_USE_FIT_API", false);
        prefs.endEdit();
        // The signOut task is not observed, so the steps below run without waiting for it.
        GoogleSignIn.getClient(activity.getApplicationContext(), fitnessSignInOptions).signOut();
        ContentResolver resolver;

        try {
            resolver = activity.getContentResolver();
            // Removes only rows with stepOfActivity above 0; the zero-step rows written per bucket
            // stay.
            resolver.delete(AppProvider.CONTENT_URI_STEP_DETECTOR, "stepOfActivity> ?", new String[]{String.valueOf(0)});
        }catch (Exception exception){
            exception.printStackTrace();
        }

        AppPrefs loginPrefs = AppPrefs.getInstance();
        loginPrefs.beginEdit();
        // Set back so the next syncStepData repeats the history import.
        loginPrefs.editor.putBoolean("NEW_ACCOUNT_LOGIN", true);
        loginPrefs.endEdit();
        Intent stepServiceIntent = new Intent(activity, CountStepService.class); //start service
        stepServiceIntent.setAction("ACTION_CHANGE_SOURCE_DATA");
        // Same service action as startStepService, but with IS_USE_FIT_API false.
        stepServiceIntent.putExtra("IS_USE_FIT_API",false);
        activity.startService(stepServiceIntent);
        AppPrefs refreshPrefs = AppPrefs.getInstance();
        refreshPrefs.beginEdit();
        refreshPrefs.editor.putBoolean("NEED_REFESH_DATA_MAIN_VIEW", true);
        refreshPrefs.endEdit();
    }

    /**
     * Implemented by the owner of a callback-constructed manager; onFinished runs once per
     * startStepService call.
     */
    public interface FitCallback {
        void onFinished();
    }
}
