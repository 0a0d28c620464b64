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

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;
import com.telbetia.health.countstep.CountStepService;
import com.telbetia.health.sqlite.AppProvider;

import app.prefs.AppPrefs;
import app.util.AppUtils;

import d.b.a.l.u.r;
import d.c.b.c.i.i.y0;
import d.c.b.c.i.i.z0;
import d.c.b.c.m.f0;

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

/**
 * Drives the step-data flow: activity-recognition permission, account sign-in, the scope check,
 * then either a one-time history import or the step service. Requests use codes 3 (permission), 2
 * (sign-in) and 1 (missing scopes), and their results are delivered to the activity.
 */
public class FitManager {
    /**
     * When true, nothing here opens a permission or sign-in screen. Steps that would need one are
     * skipped, and an account that already has the scopes only reads today's steps.
     */
    public boolean silent = false;
    public Bundle savedState;
    public Activity activity;
    public FitCallback callback;
    public d.c.b.c.b.a.d.a signInClient;

    /**
     * Only stores the activity. No permission or sign-in step runs, and callback stays null.
     */
    public FitManager(Activity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Interactive flow that starts at once through checkPermission. The callback is told when the
     * step service starts.
     */
    public FitManager(Activity mainActivity, Bundle savedInstanceState, FitCallback callback1) {
        this.callback = callback1;
        this.silent = false;
        this.activity = mainActivity;
        // the passed state is not kept
        this.savedState = null;
        checkPermission();
    }

    /**
     * Same flow with no callback, so startStepService skips onFinished.
     */
    public FitManager(Activity mainActivity, Bundle savedInstanceState, boolean silent1){
        this.activity = mainActivity;
        this.silent = silent1;
        this.savedState = null;
        checkPermission();
    }

    /**
     * ACTIVITY_RECOGNITION is a runtime permission only from API 29. Below that, sign-in starts
     * directly.
     */
    public final void checkPermission() {
        if (savedState != null) {
            boolean isOAuthInProgress = savedState.getBoolean("auth_state_pending");
        }
        String[] perms = new String[]{Manifest.permission.ACTIVITY_RECOGNITION};
        if (Build.VERSION.SDK_INT >= 29) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                // When the permission is missing, nothing here goes on to sign-in. The flow
                // resumes only through the result the activity receives for request code 3.
                ActivityCompat.requestPermissions(activity, perms, 3);
            } else {
                startSignIn();
            }
        } else {
            startSignIn();
        }
    }

    /**
     * A signed-in account goes straight to handleSignIn with isFirsTime false. Without one,
     * sign-in opens with request code 2, or nothing happens when silent.
     */
    public void startSignIn() {
        GoogleSignInAccount account = d.c.b.c.a.z.a.a(activity);
        if (account == null) {
            if (!silent) {
                // sign-in options built from the default ones with the extra scopes
                GoogleSignInOptions defaultOptions = GoogleSignInOptions.B;
                new HashSet<>();
                new HashMap<>();
                Objects.requireNonNull(defaultOptions, "null reference");
                HashSet<Scope> scopes = new HashSet<>(defaultOptions.n);
                Map<Integer, d.c.b.c.b.a.d.c.a> extensionMap = GoogleSignInOptions.v(defaultOptions.u);
                scopes.add(GoogleSignInOptions.x);
                scopes.add(GoogleSignInOptions.w);
                // GoogleSignInOptions.A and z are never requested together: A is kept and z is
                // dropped.
                if (scopes.contains(GoogleSignInOptions.A)) {
                    Scope conflictingScope = GoogleSignInOptions.z;
                    if (scopes.contains(conflictingScope)) {
                        scopes.remove(conflictingScope);
                    }
                }
                if (defaultOptions.p && (defaultOptions.o == null || !scopes.isEmpty())) {
                    scopes.add(GoogleSignInOptions.y);
                }
                GoogleSignInOptions fitnessSignInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes),
                        defaultOptions.o, defaultOptions.p, defaultOptions.q, defaultOptions.r, defaultOptions.s,
                        defaultOptions.t, extensionMap, defaultOptions.v);
                signInClient = new d.c.b.c.b.a.d.a(activity, fitnessSignInOptions);
                activity.startActivityForResult(signInClient.d(), 2);
            }
        } else {
            handleSignIn(account,false);
        }
    }

    /**
     * On first sign-in, stores the display name and starts a photo load. It then checks that the
     * account holds every scope fitnessOptions requires. Missing scopes open a request (code 1)
     * unless silent. Otherwise the silent path reads today only and the interactive path goes on
     * to syncStepData.
     */
    public void handleSignIn(final GoogleSignInAccount googleSignInAccount, boolean isFirsTime) {
        Account signInAccount = null;
        if(isFirsTime && googleSignInAccount !=null){
            AppPrefs prefs = AppPrefs.getInstance();
            AppPrefs.PrefKey userNameKey = AppPrefs.PrefKey.USER_NAME;
            String displayName = googleSignInAccount.q;
            prefs.openEditor();
            prefs.editor.putString(userNameKey.name(), displayName);
            prefs.saveEditor();
            Log.d("MyAppInfo", "displayname = " + googleSignInAccount.q);
            Log.d("MyAppInfo", "emal = " + googleSignInAccount.p);

            try {
                // load the account photo as a bitmap
                String uri = googleSignInAccount.r.toString();
                Activity glideActivity = this.activity;
                Objects.requireNonNull(glideActivity,
                        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                d.b.a.h_2 requestManager = d.b.a.b_2.b(glideActivity).r.b(glideActivity);
                d.b.a.g_2 request = new d.b.a.g_2(requestManager.m, requestManager, Bitmap.class, requestManager.n)
                        .a(d.b.a.h_2.x);
                request.R = uri;
                request.U = true;
                d.b.a.p.e_2 listener = new d.b.a.p.e_2() {
                    @Override
                    public boolean d(Object result, Object model, d.b.a.p.i.d_2 target, d.b.a.l.a dataSource, boolean isFirstResource) {
                        Bitmap resource = (Bitmap) result;
                        // Only a non-null bitmap marks the user image as non-default and replaces
                        // IMAGE_USER_CHOOSED. A null result leaves both untouched.
                        if (resource != null) {
                            Log.d("MyAppInfo", "bitmap = onResourceReady");
                            AppPrefs imagePrefs = AppPrefs.getInstance();
                            imagePrefs.openEditor();
                            imagePrefs.editor.putBoolean("IS_DEF_USER_IMAGE", false);
                            imagePrefs.saveEditor();
                            AppUtils.saveString(activity,"IMAGE_USER_CHOOSED",
                                    d.c.b.d.a.x(resource));
                        }
                        return false;
                    }

                    @Override
                    public boolean k(r e, Object model, d.b.a.p.i.d_2 target, boolean isFirstResource) {
                        return false;
                    }
                };
                // S is cleared and replaced with a one-element list, so only this listener is
                // attached.
                request.S = null;
                ArrayList<d.b.a.p.e_2> listeners = new ArrayList<>();
                request.S = listeners;
                listeners.add(listener);
                d.b.a.p.d_2 target = new d.b.a.p.d_2(Integer.MIN_VALUE, Integer.MIN_VALUE);
                request.q(target, target, d.b.a.r.e_2.b);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        // requestedScopes comes from these three data types, and the request below derives its
        // scopes from the same set.
        d.c.b.c.h.b_2 fitnessOptions = new d.c.b.c.h.b_2(null);
        fitnessOptions.a(DataType.q, 0);
        fitnessOptions.a(DataType.A, 0);
        fitnessOptions.a(DataType.z, 0);
        Set<Scope> requestedScopes = fitnessOptions.a_4;
        Scope[] scopes = d.c.b.c.a.z.a.s(new ArrayList<>(requestedScopes));
        boolean hasPermissions;
        // A null account never counts as having permissions. When not silent, it gets a request
        // with no account attached.
        if (googleSignInAccount == null) {
            hasPermissions = false;
        } else {
            HashSet<Scope> requiredScopes = new HashSet<>();
            Collections.addAll(requiredScopes, scopes);
            List grantedScopes = googleSignInAccount.v;
            // Granted scopes must cover every required one. Extra granted scopes do not matter,
            // and duplicates collapse in the sets.
            hasPermissions = new HashSet<>(grantedScopes).containsAll(requiredScopes);
        }
        if (!hasPermissions) {
            if (!silent) {
                // request the missing Fit permissions
                Activity requestActivity = this.activity;
                d.c.b.c.c.a.r(requestActivity, "Please provide a non-null Activity");
                Scope[] requestScopes = d.c.b.c.a.z.a.s(new ArrayList<>(requestedScopes));
                d.c.b.c.c.a.r(requestActivity, "Please provide a non-null Activity");
                d.c.b.c.c.a.r(requestScopes, "Please provide at least one scope");
                HashSet<Scope> scopeSet = new HashSet<>();
                HashMap<Integer, d.c.b.c.b.a.d.c.a> extensionMap = new HashMap<>();
                // An empty array adds nothing, which leaves scopeSet empty.
                if (requestScopes.length > 0) {
                    scopeSet.add(requestScopes[0]);
                    scopeSet.addAll(Arrays.asList(requestScopes));
                }
                // A non-empty email is passed into the options as the account. A null or empty
                // email leaves signInAccount null.
                if (googleSignInAccount != null && !TextUtils.isEmpty(googleSignInAccount.p)) {
                    String email = googleSignInAccount.p;
                    Objects.requireNonNull(email, "null reference");
                    d.c.b.c.c.a.n(email);
                    signInAccount = new Account(email, "com.google");
                }
                // Same rule as in startSignIn: A wins over z.
                if (scopeSet.contains(GoogleSignInOptions.A)) {
                    Scope conflictingScope = GoogleSignInOptions.z;
                    if (scopeSet.contains(conflictingScope)) {
                        scopeSet.remove(conflictingScope);
                    }
                }
                ArrayList<Scope> scopeList = new ArrayList<>(scopeSet);
                GoogleSignInOptions permissionOptions = new GoogleSignInOptions(3, scopeList, signInAccount, false,
                        false, false, null, null, extensionMap, null);
                requestActivity.startActivityForResult(
                        new d.c.b.c.b.a.d.a(requestActivity, permissionOptions).d(), 1);
            }
        } else if(silent){
            readTodaySteps();
        } else {
            syncStepData();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ReadHistoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // history is read from three years back up to now
            Calendar modifyCal = Calendar.getInstance();
            // mEndTime is taken before the year is rolled back. Example: at 15:30 today, the range
            // starts at 00:00 on the same date three years earlier and ends at 15:30 today.
            long mEndTime = modifyCal.getTimeInMillis();
            modifyCal.add(Calendar.YEAR,-3);
            modifyCal.set(Calendar.HOUR_OF_DAY, 0);
            modifyCal.set(Calendar.MINUTE, 0);
            modifyCal.set(Calendar.SECOND, 0);
            modifyCal.set(Calendar.MILLISECOND, 0);
            long mStartTime=modifyCal.getTimeInMillis();
            FitManager fitManager = FitManager.this;
            GoogleSignInAccount mAccount = d.c.b.c.a.z.a.a(fitManager.activity);
            Calendar nowCal = Calendar.getInstance();
            d.c.b.c.h.g.a.a_2 requestBuilder = new d.c.b.c.h.g.a.a_2();
            requestBuilder.d(DataType.A);
            requestBuilder.d(DataType.z);
            requestBuilder.e(1L, nowCal.getTimeInMillis(), TimeUnit.MILLISECONDS);
            d.c.b.c.c.a.g(true, "Invalid limit %d is specified", 1);
            requestBuilder.k = 1;
            d.c.b.c.h.g.a readRequest = requestBuilder.c();
            // Without an account only this read is skipped. The two reads below still run.
            if (mAccount != null){
                Activity mainActivity = fitManager.activity;
                d.c.b.c.e.m.a<d.c.b.c.e.m.a.d_2.c_2> fitnessApi = d.c.b.c.h.a.a;
                d.c.b.c.m.i_2<d.c.b.c.h.h.a> task =
                        new d.c.b.c.h.c_2(mainActivity, new d.c.b.c.h.j_2(mainActivity, mAccount)).d(readRequest);
                FitDataSuccessListener successListener = new FitDataSuccessListener(fitManager);
                f0<d.c.b.c.h.h.a> response = (f0) task;
                Executor executor = d.c.b.c.m.k_2.a;
                response.g(executor, successListener);
                response.e(executor, new FitFailureLogger(fitManager));
                response.c(executor, new HistoryCompleteListener(fitManager));
            }
            readTodaySteps();
            readSteps(FitManager.this, mStartTime, mEndTime, true);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Marks the Fit source as in use. NEW_ACCOUNT_LOGIN reads as true when absent, so the history
     * import runs after first use and again after each resetFitData. Every other call starts the
     * step service.
     */
    public void syncStepData() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.openEditor();
        prefs.editor.putBoolean("IS_USE_FIT_API", true);
        prefs.saveEditor();
        if (AppPrefs.getInstance().preferences.getBoolean("NEW_ACCOUNT_LOGIN", true)) {
            AppPrefs loginPrefs = AppPrefs.getInstance();
            loginPrefs.openEditor();
            // The flag is cleared before the task starts, so a second call during the import goes
            // to startStepService instead.
            loginPrefs.editor.putBoolean("NEW_ACCOUNT_LOGIN", false);
            loginPrefs.saveEditor();
            new FitManager.ReadHistoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            startStepService();
        }
    }

    /**
     * Reads daily buckets from mStartTime to mEndTime for the signed-in account and hands results
     * and is_firsttime to FitBucketSuccessListener. It is static, so it can be called with only a
     * manager.
     */
    public static void readSteps(final FitManager fitManager, long mStartTime, long mEndTime, boolean is_firsttime){
        d.c.b.c.h.g.a.a_2 requestBuilder = new d.c.b.c.h.g.a.a_2();
        requestBuilder.a(DataType.q, DataType.I);
        // One-day buckets, so the three-year import covers roughly 1,096 of them.
        requestBuilder.b(1, TimeUnit.DAYS);
        requestBuilder.e(mStartTime, mEndTime, TimeUnit.MILLISECONDS);
        d.c.b.c.h.g.a readRequest = requestBuilder.c();

        Activity mainActivity = fitManager.activity;
        d.c.b.c.m.i_2<d.c.b.c.h.h.a> task = d.c.b.c.h.a.a(mainActivity, d.c.b.c.a.z.a.a(mainActivity))
                .d(readRequest);

        FitBucketSuccessListener successListener = new FitBucketSuccessListener(fitManager, is_firsttime);
        f0<d.c.b.c.h.h.a> response = (f0) task;
        Executor executor = d.c.b.c.m.k_2.a;
        response.g(executor, successListener);
        response.e(executor, new FitFailureListener(fitManager));
        response.c(executor, new FitCompleteListener(fitManager));
    }

    /**
     * Switches CountStepService to the Fit source, flags the main view for refresh, notifies the
     * callback, then subscribes. With no signed-in account, subscribeSteps throws after all of
     * this has already run.
     */
    public final void startStepService(){
        Intent stepServiceIntent = new Intent(activity, CountStepService.class); //start service
        stepServiceIntent.setAction("ACTION_CHANGE_SOURCE_DATA");
        stepServiceIntent.putExtra("IS_USE_FIT_API",true);
        activity.startService(stepServiceIntent);
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.openEditor();
        prefs.editor.putBoolean("NEED_REFESH_DATA_MAIN_VIEW", true);
        prefs.saveEditor();
        if (callback != null) {
            callback.onFinished();
        }
        subscribeSteps();
    }

    /**
     * Registers a step subscription. Requires a signed-in account, or a NullPointerException is
     * thrown. A failed subscription is only logged.
     */
    public final void subscribeSteps(){
        Activity mainActivity = activity;
        GoogleSignInAccount googleAccount = d.c.b.c.a.z.a.a(mainActivity);
        d.c.b.c.e.m.a<d.c.b.c.e.m.a.d_2.c_2> fitnessApi = d.c.b.c.h.a.a;
        Objects.requireNonNull(googleAccount, "null reference");
        d.c.b.c.e.m.c_2 recordingClient =
                new d.c.b.c.h.e_2(mainActivity, new d.c.b.c.h.j_2(mainActivity, googleAccount));
        DataType stepType = DataType.q;
        d.c.b.c.e.m.d_2 apiClient = recordingClient.h;
        // Fails only if DataType.q is null.
        d.c.b.c.c.a.u(stepType != null, "Must call setDataSource() or setDataType()");
        d.c.b.c.c.a.u(true, "Specified data type is incompatible with specified data source");
        d.c.b.c.h.f.g_2 subscription = new d.c.b.c.h.f.g_2(null, stepType, -1L, 2, 0);
        d.c.b.c.m.i_2 task = d.c.b.c.e.n.n.a(apiClient.e(new z0(apiClient, subscription)));

        d.c.b.c.m.f_2 successListener = new d.c.b.c.m.f_2() {
            @Override
            public void a(Object o) {
                Log.i("googleFitData", "Successfully subscribed!");
            }
        };
        f0 response = (f0) task;
        Executor executor = d.c.b.c.m.k_2.a;
        response.g(executor, successListener);
        response.e(executor, new d.c.b.c.m.e_2() {
            @Override
            public void b(Exception e) {
                Log.i("googleFitData", "There was a problem subscribing.");
            }
        });
    }

    /**
     * Reads today in one-hour buckets and subscribes again on every call. Requires a signed-in
     * account.
     */
    public final void readTodaySteps() {
        Calendar calendar = Calendar.getInstance();

        // Only hour and minute are set, so seconds and milliseconds keep the current values.
        // Example: at 14:07:33.120 the range is 00:00:00.000 to 23:59:33.120.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        long mEndTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long mStartTime = calendar.getTimeInMillis();

        d.c.b.c.h.g.a.a_2 requestBuilder = new d.c.b.c.h.g.a.a_2();
        requestBuilder.a(DataType.q, DataType.I);
        requestBuilder.b(1, TimeUnit.HOURS);
        requestBuilder.e(mStartTime, mEndTime, TimeUnit.MILLISECONDS);
        d.c.b.c.h.g.a readRequest = requestBuilder.c();

        Activity mainActivity = activity;
        GoogleSignInAccount googleAccount=d.c.b.c.a.z.a.a(mainActivity);
        Objects.requireNonNull(googleAccount);
        d.c.b.c.e.m.a<d.c.b.c.e.m.a.d_2.c_2> fitnessApi = d.c.b.c.h.a.a;
        d.c.b.c.m.i_2<d.c.b.c.h.h.a> task =
                new d.c.b.c.h.c_2(mainActivity, new d.c.b.c.h.j_2(mainActivity, googleAccount)).d(readRequest);

        BucketReadListener successListener = new BucketReadListener(this);
        f0<d.c.b.c.h.h.a> response = (f0) task;
        Executor executor = d.c.b.c.m.k_2.a;
        response.g(executor, successListener);
        response.e(executor, new ReadFailureListener(this));
        response.c(executor, new ReadCompleteListener(this));

        subscribeSteps();
    }

    /**
     * Ends the step subscription. resetFitData runs on success, on failure, and when anything here
     * throws, such as on a null account.
     */
    public void unsubscribe() {
        try {
            Activity mainActivity = activity;
            GoogleSignInAccount mAccount = d.c.b.c.a.z.a.a(mainActivity);
            d.c.b.c.e.m.a<d.c.b.c.e.m.a.d_2.c_2> fitnessApi = d.c.b.c.h.a.a;
            Objects.requireNonNull(mAccount, "null reference");
            d.c.b.c.e.m.c_2 recordingClient =
                    new d.c.b.c.h.e_2(mainActivity, new d.c.b.c.h.j_2(mainActivity, mAccount));
            DataType stepType = DataType.q;
            d.c.b.c.e.m.d_2 apiClient = recordingClient.h;
            d.c.b.c.m.i_2 task = d.c.b.c.e.n.n.a(apiClient.f(new y0(apiClient, stepType)));
            task.f(new UnsubscribeSuccessListener(this));
            task.d(new UnsubscribeFailureListener(this));
        } catch (Exception ignored) {
            ignored.printStackTrace();
            resetFitData();
        }
    }

    /**
     * Calls e() on a client built with the same options as startSignIn, then drops Fit state. It
     * turns the flag off, removes stored step rows, sets NEW_ACCOUNT_LOGIN, switches the service
     * back and flags the main view.
     */
    public final void resetFitData() {
        // sign-in options built from the default ones with the extra scopes
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.B;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaultOptions, "null reference");
        HashSet<Scope> scopes = new HashSet<>(defaultOptions.n);
        Map<Integer, d.c.b.c.b.a.d.c.a> extensionMap = GoogleSignInOptions.v(defaultOptions.u);
        scopes.add(GoogleSignInOptions.x);
        scopes.add(GoogleSignInOptions.w);
        if (scopes.contains(GoogleSignInOptions.A)) {
            Scope conflictingScope = GoogleSignInOptions.z;
            if (scopes.contains(conflictingScope)) {
                scopes.remove(conflictingScope);
            }
        }
        if (defaultOptions.p && (defaultOptions.o == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.y);
        }
        GoogleSignInOptions fitnessSignInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes),
                defaultOptions.o, defaultOptions.p, defaultOptions.q, defaultOptions.r, defaultOptions.s,
                defaultOptions.t, extensionMap, defaultOptions.v);

        AppPrefs prefs = AppPrefs.getInstance();
        prefs.openEditor();
        prefs.editor.putBoolean("IS_USE_FIT_API", false);
        prefs.saveEditor();
        Context applicationContext = activity.getApplicationContext();
        new d.c.b.c.b.a.d.a(applicationContext, fitnessSignInOptions).e();
        ContentResolver mResolver;
        Context mContext=activity;

        try {
            mResolver = mContext.getContentResolver();
            // Only rows with stepOfActivity above 0 are deleted, so zero-step rows stay. A failed
            // delete is logged and the reset continues.
            mResolver.delete(AppProvider.CONTENT_URI_STEP_DETECTOR, "stepOfActivity> ?", new String[]{String.valueOf(0)});
        }catch (Exception exception){
            exception.printStackTrace();
        }

        AppPrefs loginPrefs = AppPrefs.getInstance();
        loginPrefs.openEditor();
        // Set back to true so the next syncStepData runs the history import again.
        loginPrefs.editor.putBoolean("NEW_ACCOUNT_LOGIN", true);
        loginPrefs.saveEditor();
        Intent stepServiceIntent = new Intent(activity, CountStepService.class); //start service
        stepServiceIntent.setAction("ACTION_CHANGE_SOURCE_DATA");
        stepServiceIntent.putExtra("IS_USE_FIT_API",false);
        activity.startService(stepServiceIntent);
        AppPrefs refreshPrefs = AppPrefs.getInstance();
        refreshPrefs.openEditor();
        refreshPrefs.editor.putBoolean("NEED_REFESH_DATA_MAIN_VIEW", true);
        refreshPrefs.saveEditor();
    }

    /**
     * Called only from startStepService, and only when a callback was given.
     */
    public interface FitCallback {
        void onFinished();
    }
}
