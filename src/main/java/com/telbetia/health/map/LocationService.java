/*
 * Runs a workout as a foreground service: location fixes are sorted through a Kalman-style filter
 * into accepted and rejected lists and rebroadcast locally. A one-second Handler timer advances a
 * static clock, recomputes distance from accepted fixes and redraws a custom notification from the
 * shared statusText, timeText and distanceText fields. From 20 s on, every tenth second decides
 * activity from step broadcasts or accepted fixes, and going inactive stops the timer until
 * setActive restarts it. onCreate registers receivers, onStartCommand starts the notification and
 * timer, startUpdatingLocation requests fixes, and onDestroy undoes these.
 */
package com.telbetia.health.map;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.health.R;
import com.telbetia.health.StepApp;
import com.telbetia.health.trainingnew.newtraining.TrainingMapAc;

import d.e.a.model.ExerciseSample;
import app.prefs.AppPrefs;
import app.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The service is its own LocationListener, so the same instance is passed to
 * requestLocationUpdates and later to removeUpdates.
 */
public class LocationService extends Service
        implements LocationListener {

    public static final String TAG = LocationService.class.getSimpleName();
    // MARK: Public Properties
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Rebuilt from scratch on every updateNotification call rather than edited in place.
     */
    public RemoteViews notificationViews;
    /**
     * Texts last shown in the notification; updateNotification reads them, so callers assign them
     * before calling it, and the timer overwrites timeText and distanceText each tick.
     */
    public String statusText, timeText, distanceText;
    public Context appContext;
    public NotificationManager notificationManager;
    public NotificationChannel notificationChannel;
    /**
     * True between a successful call into startUpdatingLocation and pauseLocationUpdates; guards
     * removeUpdates so it runs once per request.
     */
    public boolean isUpdating;
    public StepApp stepApp;
    /**
     * Accepted fixes go to locations and feed the distance; each other list holds fixes rejected
     * for one reason (stale, invalid accuracy, low accuracy, filter outlier).
     */
    public ArrayList<Location> locations, invalidLocations, staleLocations, lowAccuracyLocations,outlierLocations ;
    /**
     * Speed of the last accepted fix in m/s; zero makes the filter fall back to 3 m/s.
     */
    public float lastSpeed = 0;
    public ExerciseSample kalmanFilter;
    /**
     * Start of the current update run in milliseconds on the elapsedRealtime clock; filter
     * timestamps are measured from it.
     */
    public long updateStartTime;
    public ArrayList<Integer> batteryLevels;
    public ArrayList<Float> batteryRatios;
    /**
     * Counts every location callback since the last startUpdatingLocation, whether or not the fix
     * is accepted.
     */
    public int locationCount;

    /**
     * Gates all classification and filtering in onLocationChanged; when false, fixes are only
     * rebroadcast and no list grows.
     */
    public boolean filterEnabled;
    public final LocationBinder binder = new LocationBinder();

    public Handler handler;
    /**
     * Static, so the clock survives across instances until onStartCommand resets it on a first
     * start.
     */
    public static long elapsedMillis = 0;

    public int notificationId = 1449;
    /**
     * started keeps onStartCommand from restarting the notification and timer; timerRunning keeps
     * startTimer from posting a second tick chain.
     */
    public boolean started = false, timerRunning = false;

    /**
     * Size of locations at the last distance calculation, used to choose between incremental and
     * full recomputation.
     */
    public int lastLocationCount = 0;
    /**
     * Step count seen at the last activity check; compared with stepCount to detect movement.
     */
    public float lastStepCount = 0;
    public float stepCount = 0;
    /**
     * Starts true, so the first setActive call is a no-op until setInactive has run.
     */
    public boolean isActive = true;
    /**
     * Set by each accepted fix and consumed by the cycling activity check, so one good fix per
     * ten-second window keeps a non-walking workout active.
     */
    public boolean pendingResume = true;
    public StepReceiver stepReceiver;
    // MARK: Override Init Methods

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind ");
        // Returning true makes the system call onRebind when a client binds again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(TAG, "onRebind ");

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(TAG, "onTaskRemoved ");

    }

    @Override
    public void onCreate() {

        appContext = getApplicationContext();
        stepReceiver = new StepReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("SERVICE_BROADCAST");
        filter.addAction("USER_PAUSE_CLICK");
        filter.addAction("USER_START_CLICK");
        // Local-only receiver for step counts and the user's pause and start buttons; unregistered
        // in onDestroy.
        LocalBroadcastManager
                .getInstance(appContext).registerReceiver(stepReceiver, filter);


        // Requires the application class to be StepApp; onStartCommand and onDestroy publish and
        // clear this instance through it.
        stepApp = (StepApp) appContext;
        // Created on the main thread in onCreate, so timer ticks and their notification updates
        // run on the main looper.
        handler = new Handler();

        isUpdating = false;
        locations = new ArrayList<Location>();
        invalidLocations = new ArrayList<Location>();
        staleLocations = new ArrayList<Location>();
        lowAccuracyLocations = new ArrayList<Location>();
        outlierLocations = new ArrayList<Location>();

        // Fresh filter; onLocationChanged treats a negative variance as unseeded, and the same
        // constructor is used for a reset.
        kalmanFilter = new ExerciseSample(3.f);
        filterEnabled = false;

        batteryLevels = new ArrayList<Integer>();
        batteryRatios = new ArrayList<Float>();


        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current level right after
        // registration and then each change.
        registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("ContentValues", "(" + location.getLatitude() + "," + location.getLongitude() + ")");

        locationCount++;
        if (filterEnabled) {
            ArrayList<Location> verifiedLocationList;
       /* Discard all stale locations, as specified by timeInterval */
            long timeInterval = SystemClock.elapsedRealtimeNanos() / 1000000 - location.getElapsedRealtimeNanos() / 1000000;
            // Fixes older than five seconds are kept apart and never reach the filter.
            if (timeInterval > 5000) {
                Log.d("slc_map", "Location is old");
                verifiedLocationList = staleLocations;
            }

       /* Discard invalid locations */
            else if (location.getAccuracy() <= 0.f) {
                Log.d("slc_map", "Latitidue and longitude values are invalid.");
                verifiedLocationList = invalidLocations;
            }

        /* Discard the location if its accuracy is not good enough */
            else if (location.getAccuracy() > 50.f) {
                Log.d("slc_map", "Accuracy is too low. = " + location.getAccuracy());
                verifiedLocationList = lowAccuracyLocations;
            } else {

                // ############# Part 1 - Detect Erroneous GPS Data ################
                long duration = location.getElapsedRealtimeNanos() / 1000000 -
                        updateStartTime;
                // getSpeed returns 0 when a fix has no speed, so the 3 m/s fallback also covers
                // fixes without speed, not only the first one.
                float speed = lastSpeed == 0.f ? 3.f : lastSpeed;
                double newLatitude = location.getLatitude();
                double newLongitude = location.getLongitude();
                // Accuracy here is already above 0; values below 1 m are raised to 1 so the
                // measurement variance never gets near zero.
                float accuracy = location.getAccuracy() < 1.f ? 1.f : location.getAccuracy();
                // A negative variance marks an unseeded filter; the first good fix is taken as is
                // with its accuracy squared as variance.
                if (kalmanFilter.variance < 0) {
                    // first measurement initialises the filter
                    kalmanFilter.timeStampMillis = duration;
                    kalmanFilter.latitude = newLatitude;
                    kalmanFilter.longitude = newLongitude;
                    kalmanFilter.variance = accuracy * accuracy;
                } else {
                    // Zero or negative increments (repeated or out-of-order timestamps) leave the
                    // variance and timestamp unchanged.
                    long timeIncMillis = duration - kalmanFilter.timeStampMillis;
                    if (timeIncMillis > 0) {
                        // uncertainty grows with elapsed time and speed
                        kalmanFilter.variance += timeIncMillis * speed * speed / 1000.f;
                        kalmanFilter.timeStampMillis = duration;
                    }
                    // With variance 109 and accuracy 10, gain = 109 / (109 + 100) ≈ 0.52, so the
                    // estimate moves about halfway toward the new fix and the variance drops to
                    // about 52.
                    float gain = kalmanFilter.variance / (kalmanFilter.variance + accuracy * accuracy);
                    kalmanFilter.latitude += gain * (newLatitude - kalmanFilter.latitude);
                    kalmanFilter.longitude += gain * (newLongitude - kalmanFilter.longitude);
                    kalmanFilter.variance = (1 - gain) * kalmanFilter.variance;
                }

                double latitude = kalmanFilter.latitude;
                double longitude = kalmanFilter.longitude;
                Location predictedLocation = new Location("");
                predictedLocation.setLatitude(latitude);
                predictedLocation.setLongitude(longitude);
                // Distance in meters between the filtered estimate and the raw fix; the provider
                // string plays no part in distanceTo.
                float predictedDeltaInMeters = predictedLocation.distanceTo(location);
                // A raw fix more than 60 m from the estimate counts as an outlier, though the
                // filter has already absorbed it above.
                if (predictedDeltaInMeters > 60) {
                    Log.d("slc_map", "Kalman Filter detects mal GPS, we should probably remove this from track");
                    kalmanFilter.consecutiveRejectCount += 1;
                    // The fourth outlier in a row replaces the filter, so the next good fix seeds
                    // it anew.
                    if (kalmanFilter.consecutiveRejectCount > 3) {
                        kalmanFilter = new ExerciseSample(3.f); // reset Kalman Filter if it rejects more than 3 times in a row.
                    }
                    verifiedLocationList = outlierLocations;
                } else {
                    kalmanFilter.consecutiveRejectCount = 0;
                    //predicted location
                    Intent predictionIntent = new Intent("PredictLocation");
                    predictionIntent.putExtra("location", predictedLocation);
                    LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(predictionIntent);

                    //location
                    Log.d("slc_map", "Location quality is good enough.");
                    // An accepted fix marks the user active and arms the cycling activity check.
                    setActive();
                    pendingResume = true;
                    lastSpeed = location.getSpeed();
                    // ############# Part 2 ################
                    verifiedLocationList = locations;
                }
            }
            // The raw fix, not the filtered estimate, is stored, so distance is measured along raw
            // accepted fixes.
            verifiedLocationList.add(location);
        }
        Log.d("slc_map", "onLocationChanged");
        //location
        Intent intent = new Intent("LocationUpdated");
        intent.putExtra("location", location);
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Only GPS provider events reach onGpsStateChanged; the same rule holds in the two
        // callbacks below.
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            onGpsStateChanged();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            onGpsStateChanged();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            onGpsStateChanged();
        }
    }

    /**
     * Does nothing here; it is the single target of GPS enable, disable and status callbacks.
     */
    public final void onGpsStateChanged() {
    }

    //region Create Foreground Notification
    public final void startTrainingForeground() {
        // The PendingIntent to launch our activity if the user selects
        // this notification
        Intent notificationIntent = new Intent(this,
                TrainingMapAc.class);

        // Tapping the notification opens TrainingMapAc; the same request code and intent are used
        // in updateNotification.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        notificationViews = new RemoteViews(getPackageName(), R.layout.notification_layout_training);
        //icon
        String typeText = "";
        // Types 0, 1 and 2 pick walking, running and cycling text and icon; any other value leaves
        // the layout's own text and image.
        int trainingType = AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.TRAINING_TYPE.name(), 0);
        if (trainingType == 0) {
            typeText = appContext.getResources().getString(R.string.walking);
            notificationViews.setTextViewText(R.id.type_text, typeText);
            notificationViews.setImageViewResource(R.id.big_icon, R.drawable.his_walk);

        } else if (trainingType == 1) {
            typeText = appContext.getResources().getString(R.string.running);
            notificationViews.setTextViewText(R.id.type_text, typeText);
            notificationViews.setImageViewResource(R.id.big_icon, R.drawable.step_main_btn_new);

        } else if (trainingType == 2) {
            typeText = appContext.getResources().getString(R.string.cycling);
            notificationViews.setTextViewText(R.id.type_text, typeText);
            notificationViews.setImageViewResource(R.id.big_icon, R.drawable.his_cycle);

        }


        // Resets the shared texts so later timer-driven updates start from a zeroed display.
        statusText = appContext.getResources().getString(R.string.on_active);
        timeText = "00:00";
        distanceText = "0";

        notificationViews.setTextViewText(R.id.type_text_sub, appContext.getResources().getString(R.string.on_active));
        notificationViews.setTextViewText(R.id.time_value, "00:00");
        notificationViews.setTextViewText(R.id.distance_value, "0");

        //color dark mode
        if (AppUtils.getSharedInt(appContext, "STEP_THEME", 0) == 1) {
            // Applied only when the shared STEP_THEME int is 1; the status line below the type
            // keeps its layout color.
            notificationViews.setInt(R.id.container, "setBackgroundResource", R.color.bg_dark);
            notificationViews.setTextColor(R.id.type_text, appContext.getResources().getColor(R.color.white));
            notificationViews.setTextColor(R.id.time_value, appContext.getResources().getColor(R.color.white));
            notificationViews.setTextColor(R.id.distance_value, appContext.getResources().getColor(R.color.white));
        }
        notificationManager =
                (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);

        // The builder and the channel must use the same ID so the notification is posted to the
        // channel created below.
        String NOTIFICATION_CHANNEL_ID = "notify-channel-training";
        notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
// Android API >= 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "step-channel-2";
            notificationChannel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,
                            NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription("step-training");
            // No sound; vibration is enabled with a single zero-length pattern.
            notificationChannel.setSound(null,null);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.enableVibration(true);
            notificationManager
                    .createNotificationChannel(notificationChannel
                    );
            // From API 26 on, the channel's importance decides how the notification shows; builder
            // priority only matters below API 26.
            notificationBuilder.setSmallIcon(R.drawable.run_red)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCustomContentView(notificationViews)
                    .setContentIntent(contentIntent)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE);
            // Creating a channel that already exists with the same values performs no operation.
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            // Android API < 26
            notificationBuilder.setSmallIcon(R.drawable.run_red)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setCustomContentView(notificationViews)
                    .setContentIntent(contentIntent);
        }
        Notification notification =
                notificationBuilder.build();

        // Promotes the service to the foreground; updateNotification reuses notificationId so its
        // calls replace this notification.
        startForeground(notificationId, notification);
    }

    /**
     * Redraws the notification from statusText, timeText and distanceText; it needs appContext, so
     * it can run only after onCreate.
     */
    public final void updateNotification() {
        // The PendingIntent to launch our activity if the user selects
        // this notification
        Intent notificationIntent = new Intent(this,
                TrainingMapAc.class);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        notificationViews = new RemoteViews(getPackageName(), R.layout.notification_layout_training);
        //icon
        String typeText = "";
        int trainingType = AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.TRAINING_TYPE.name(), 0);
        if (trainingType == 0) {
            typeText = appContext.getResources().getString(R.string.walking);
            notificationViews.setTextViewText(R.id.type_text, typeText);
            notificationViews.setImageViewResource(R.id.big_icon, R.drawable.his_walk);

        } else if (trainingType == 1) {
            typeText = appContext.getResources().getString(R.string.running);
            notificationViews.setTextViewText(R.id.type_text, typeText);
            notificationViews.setImageViewResource(R.id.big_icon, R.drawable.step_main_btn_new);

        } else if (trainingType == 2) {
            typeText = appContext.getResources().getString(R.string.cycling);
            notificationViews.setTextViewText(R.id.type_text, typeText);
            notificationViews.setImageViewResource(R.id.big_icon, R.drawable.his_cycle);

        }

        notificationViews.setTextViewText(R.id.type_text_sub, statusText);
        notificationViews.setTextViewText(R.id.time_value, timeText);
        notificationViews.setTextViewText(R.id.distance_value, distanceText);

        notificationManager =
                (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);

        String NOTIFICATION_CHANNEL_ID = "notify-channel-training";
        notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
// Android API >= 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "step-channel-2";
            notificationChannel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,
                            NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription("step-training");
            notificationChannel.setSound(null,null);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.enableVibration(true);
            notificationManager
                    .createNotificationChannel(notificationChannel
                    );
            notificationBuilder.setSmallIcon(R.drawable.run_red)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCustomContentView(notificationViews)
                    .setContentIntent(contentIntent)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            // Android API < 26
            notificationBuilder.setSmallIcon(R.drawable.run_red)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setCustomContentView(notificationViews)
                    .setContentIntent(contentIntent);
        }
        Notification notification =
                notificationBuilder.build();

        // Calling startForeground again with the same ID replaces the posted notification in
        // place.
        startForeground(notificationId, notification);
    }
    //endregion

    public class StepReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equalsIgnoreCase("SERVICE_BROADCAST")) {

                    // Missing extra yields 0, which is ignored below.
                    stepCount = intent.getFloatExtra("SERVICE_STEP_BR", 0);

                    // Any nonzero count that differs from the last checked count reactivates the
                    // user; lastStepCount only advances in formatElapsed.
                    if (stepCount != 0 && stepCount != lastStepCount) {
                        setActive();
                    }


                } else if (intent.getAction().equalsIgnoreCase("USER_PAUSE_CLICK")) {
                    //pause
                    if (notificationBuilder != null && notificationManager != null) {
                        statusText = appContext.getResources().getString(R.string.on_pause);
                        updateNotification();
                    }
                    // Pause freezes the clock but leaves isActive unchanged, so no inactive
                    // broadcast is sent.
                    stopTimer();

                } else if (intent.getAction().equalsIgnoreCase("USER_START_CLICK")) {
                    //start on inactive
                    if (!isActive) {
                        setActive();
                        return;
                    }//start on active
                    //start
                    if (notificationBuilder != null && notificationManager != null) {
                        statusText = appContext.getResources().getString(R.string.on_active);
                        updateNotification();
                    }

                    startTimer();


                }

            } catch (NullPointerException e) {
                // Guards against a null action or a broadcast arriving before the fields it uses
                // exist.
                e.printStackTrace();
            }
        }

    }

    // MARK: Start CLLocation Delegation
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Publishes this instance through the application so other code can reach the running
        // service.
        stepApp.locationService = this;

        Log.d("slc_service_training", "onStartCommand");

        try {

            // A start intent carrying any action returns early without starting; a null intent, as
            // on a sticky restart, goes on to the first-start path.
            if (intent != null && intent.getAction() != null) {
                return START_NOT_STICKY;
            }

            // Only the first start builds the notification and starts the clock; later starts just
            // return START_STICKY.
            if (started == false) {
                started = true;
                elapsedMillis = 0;

                startTrainingForeground();
                startTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("slc_service_training", "Exception" + e.getMessage());
        }


        return START_STICKY;
    }

    public void startUpdatingLocation(boolean freshStart) {
        Log.d("slc_map", "startUpdatingLocation");
        isUpdating = true;
        // Stored on the same millisecond boot-time clock as fix times, so durations in
        // onLocationChanged stay comparable.
        updateStartTime = SystemClock.elapsedRealtimeNanos() / 1000000;
        // A fresh start empties every list; lastLocationCount is left as is, which makes
        // calculateDistance see a shrink and recompute from zero.
        if (freshStart) {
            locations.clear();
            staleLocations.clear();
            invalidLocations.clear();
            lowAccuracyLocations.clear();
            outlierLocations.clear();
        }
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);

        try {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
            criteria.setAltitudeRequired(false);
            criteria.setSpeedRequired(true);
            criteria.setCostAllowed(true);
            criteria.setBearingRequired(false);

            criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);

            // Asks for updates at most every 5000 ms and 5 m through the best provider for these
            // criteria, delivering to this listener.
            locationManager.requestLocationUpdates(5000,
                    5, criteria, this, null);
            // Counters and battery samples reset only once the request has succeeded; a thrown
            // exception leaves them as they were.
            locationCount = 0;
            batteryLevels.clear();
            batteryRatios.clear();

        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (SecurityException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        catch (RuntimeException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

    }

    //region Step
    public final void setActive() {
        // The guard means the active broadcast and notification update happen only on a change
        // from inactive.
        if (isActive) {
            return;
        }

        isActive = true;

        if (notificationBuilder != null && notificationManager != null) {
            statusText = appContext.getResources().getString(R.string.on_active);
            updateNotification();
        }

        startTimer();

        // Local broadcast telling listeners the workout moved to the active state.
        Intent intent = new Intent();
        intent.setAction("MAP_TRAINING_ON_ACTIVE");
        LocalBroadcastManager
                .getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * No guard, so every call updates the status, stops the timer and broadcasts again.
     */
    public final void setInactive() {
        isActive = false;

        if (notificationBuilder != null && notificationManager != null) {
            statusText = appContext.getResources().getString(R.string.in_active);
            updateNotification();
        }

        stopTimer();

        Intent intent = new Intent();
        intent.setAction("MAP_TRAINING_IN_ACTIVE");
        LocalBroadcastManager
                .getInstance(appContext).sendBroadcast(intent);
    }

    public Runnable timerTask = new Runnable() {
        @Override
        public void run() {

            // Next tick is posted first; a setInactive triggered inside formatElapsed then removes
            // it through stopTimer.
            handler.postDelayed(this, 1000);
            timerRunning = true;
            // One second per tick, so the shown time counts ticks and pauses whenever the timer is
            // stopped.
            elapsedMillis += 1000;

            try {
                // Both are null before startTrainingForeground and after onDestroy, so ticks in
                // those windows only advance the clock.
                if (notificationBuilder != null && notificationManager != null) {
                    timeText = formatElapsed(elapsedMillis);
                    distanceText = getDistanceText();
                    updateNotification();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    //endregion

    //region Timer
    public final void startTimer() {
        // timerRunning is set with the post, so a second start before the first tick posts
        // nothing.
        if (timerRunning) {
            return;
        }
        // Flag and post both happen here, and timerTask sets the flag again each tick.
        timerRunning = true;
        handler.post(timerTask);
    }

    /**
     * Stops the service; onDestroy then does the teardown.
     */
    public void stopService() {

        try {
            this.stopSelf();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void stopTimer() {

        timerRunning = false;
        // A null token removes every pending post of timerTask.
        handler.removeCallbacks(timerTask, null);
    }
    // MARK: Stop Location Delegation
    public void pauseLocationUpdates() {
        // Skipped when no update request is active, so it can be called more than once.
        if (this.isUpdating) {
            Log.d("slc_map", "stopUpdatingLocation - onPause");

            LocationManager locationManager = (LocationManager)
                    getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(this);

            this.isUpdating = false;
        }
    }
    //endregion
    //region Location Manager
    @Override
    public void onDestroy() {

        try {
            Log.d(TAG, "onDestroy ");
            // Fields are cleared before the timer stops, so any notification step reached during
            // teardown is skipped.
            stepApp.locationService = null;
            started = false;
            notificationBuilder = null;
            notificationManager = null;
            stopTimer();
            pauseLocationUpdates();
            stopForeground(true);
            // Both receivers registered in onCreate are released here.
            unregisterReceiver(this.batteryReceiver);
            LocalBroadcastManager
                    .getInstance(appContext).unregisterReceiver(stepReceiver);
            super.onDestroy();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //region Update U
    public float distance;

    /**
     * Keeps distance in meters across calls and returns it converted to kilometers or miles.
     */
    public float calculateDistance() {
        try {
            // A change of more than one point, or any shrink after freshStart cleared the list,
            // rebuilds the total from every segment. A growth of exactly one point adds only the
            // newest segment.
            if (Math.abs(locations.size() - lastLocationCount) > 1 || locations.size() < lastLocationCount) {
                // Example: going from 3 to 7 points rebuilds the sum over all six segments from
                // zero.
                lastLocationCount = locations.size();
                distance = 0;
                for (int i = 1; i < locations.size(); i++) {
                    // Copies only latitude and longitude, so distanceTo measures the plain surface
                    // distance between the two points.
                    Location loc0 = new Location("this");
                    loc0.setLatitude(locations.get(i).getLatitude());
                    loc0.setLongitude(locations.get(i).getLongitude());

                    Location loc1 = new Location("this");
                    loc1.setLatitude(locations.get(i - 1).getLatitude());
                    loc1.setLongitude(locations.get(i - 1).getLongitude());

                    distance = distance + loc1.distanceTo(loc0);
                }
            } else if (locations.size() - lastLocationCount == 1) {
                // Example: going from 4 to 5 points adds only the segment between indexes 3 and 4.
                lastLocationCount = locations.size();

                Location loc0 = new Location("this");
                // When the list grows from 0 to 1, index -1 throws, which the catch below absorbs
                // with the count already updated and distance unchanged.
                loc0.setLatitude(locations.get(lastLocationCount - 1).getLatitude());
                loc0.setLongitude(locations.get(lastLocationCount - 1).getLongitude());

                Location loc1 = new Location("this");
                loc1.setLatitude(locations.get(lastLocationCount - 2).getLatitude());
                loc1.setLongitude(locations.get(lastLocationCount - 2).getLongitude());

                distance = distance + loc1.distanceTo(loc0);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        //unit
        if (AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0) == 1) {
            // USER_HEIGHT_UNIT 1 selects kilometers; any other value, including the default 0,
            // selects miles.
            return distance / 1000;
        } else {
            // meters to miles
            return distance * 0.00062137F;

        }
    }



    /**
     * Calls calculateDistance, so each use also advances the distance state.
     */
    public final String getDistanceText() {

        float distance = calculateDistance();
        Resources res = appContext.getResources();
        String unit;// MILES or KM
        if (AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0) == 1) {
            unit = res.getString(R.string.km);
        } else {
            unit = res.getString(R.string.mile);
        }


        // For 1234 m in kilometer mode the number formats as "1.23 " with the pattern's trailing
        // space before the unit.
        return new DecimalFormat("#.## ").format(distance) + unit;
    }

    /**
     * Turns elapsed milliseconds into minutes and seconds and, every tenth second from 20 s on,
     * runs the activity check.
     */
    public final String formatElapsed(long elapsed) {
        int timeInSecond = (int) (elapsed / 1000);
        // Matches 20, 30, 40 s and so on; earlier seconds never trigger an inactive state.
        if (timeInSecond % 10 == 0 && timeInSecond >= 20) {
            //active if have locations change or step change
            if (AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.TRAINING_TYPE.name(), 0) == 0
                    || AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.TRAINING_TYPE.name(), 0) == 1
            ) {
                // Walking and running stay active only if the step count changed since the last
                // check ten seconds earlier.
                if (Math.abs(stepCount - lastStepCount) != 0) {
                    lastStepCount = stepCount;
                    setActive();
                } else {
                    setInactive();
                }

            } else {

                // Any other type, such as cycling, stays active only if an accepted fix set
                // pendingResume since the last check, which is cleared here.
                if (pendingResume) {
                    //cycle
                    pendingResume = false;
                    setActive();

                } else {
                    setInactive();
                }

            }

        }
        // Minutes are not wrapped at 60, so 3725 s shows as "62:05 ".
        int elapsedSeconds = timeInSecond % 60;
        int elapsedMinutes = timeInSecond / 60;

        // Example: 125000 ms gives 125 s, shown as "02:05 " with a trailing space.
        return String.format("%02d:%02d ", elapsedMinutes, elapsedSeconds);
    }

    //endregion

    //region Class
    public class LocationBinder extends Binder {

    }
    //endregion

    //region App State Observers
    // MARK: App State Observers
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing level reads as 0 and missing scale as -1.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Example: level 45 with scale 100 gives a ratio of 0.45.
            float batteryPct = level / (float) scale;
            batteryLevels.add(level);
            batteryRatios.add(batteryPct);
        }

    };
    //endregion
}
