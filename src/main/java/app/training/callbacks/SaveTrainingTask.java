/*
 * Saves a finished training and then leaves the training screen. In the background it reads the
 * stats from DoneMapTraining, inserts one history row through the content provider, serializes the
 * route's coordinates and stores them under the start time, and records the latest-training values
 * in AppPrefs. Back on the main thread it resets the route tracker, then either shows a loaded
 * interstitial, handing the return-to-main intent to FullAdLoader, or opens the main screen
 * directly. Last, it finishes the training activity.
 */
package app.training.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.map.LocationService;
import com.telbetia.health.sqlite.AppProvider;
import com.telbetia.health.trainingnew.newtraining.DoneMapTraining;

import app.ads.FullAdLoader;
import app.ads.RemoteConfigHolder;
import app.util.AppUtils;
import app.prefs.AppPrefs;
import app.training.history.RouteData;
import app.ui.display.util.DensityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SaveTrainingTask extends AsyncTask<Void, Void, Void> {
    public final DoneMapTraining training;
    public final byte[] imageBytes;

    public SaveTrainingTask(DoneMapTraining training, byte[] imageBytes) {
        this.training = training;
        this.imageBytes = imageBytes;
    }

    @Override
    public Void doInBackground(Void... voids) {
        float distance = training.routeTracker.getDistance();
        // Elapsed time is passed in whole seconds; integer division drops the remainder, so 65,432
        // ms becomes 65.
        String timeDuration = DoneMapTraining.formatTime(training, LocationService.elapsedMillis / 1000);
        float stepCount = training.stepCount;
        float kcalCount = DensityUtils.caloriesFromSteps(stepCount);
        int type;
        // TRAINING_TYPE 0 and 1 are kept as they are; any other value becomes 2.
        if (AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.TRAINING_TYPE.name(), 0) == 0) {
            type = 0;
        } else if (AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.TRAINING_TYPE.name(), 0) == 1) {
            type = 1;
        } else {
            type = 2;
        }
        // Without a stored start, the start is backdated by the elapsed time. For example, now =
        // 10,000,000 and elapsed = 600,000 gives 9,400,000. The start time is both the row's
        // dateTraining and the key of the saved route, which ties the two together.
        long dateStart = AppPrefs.getInstance().preferences.getLong(AppPrefs.PrefKey.TIME_START_TRAINING.name(), System.currentTimeMillis() - LocationService.elapsedMillis);
        int distanceUnit = training.distanceUnit;
        float speed = training.speed;
        int completePercent = training.completePercent;
        Context context = training.getApplicationContext();

        // A failed insert is only printed; the route and the preferences below are still saved.
        try {
            ContentValues values = new ContentValues();
            values.put("MODULE", "MODULE_HISTORY");
            values.put("typeTraining", type);
            values.put("imageTraining", imageBytes);
            values.put("timeTraining", timeDuration);
            values.put("distance", distance);
            values.put("distanceUnit", distanceUnit);
            values.put("kcalCount", kcalCount);
            values.put("stepCount", stepCount);
            values.put("dateTraining", dateStart);
            values.put("completePercent", completePercent);
            values.put("speedTraining", speed);
            values.put("sub1", 0.0F);
            values.put("sub2", 0.0F);
            Log.d("slc_his_db", "DATE = " + dateStart);
            context.getContentResolver().insert(AppProvider.historyUri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RouteData routeData = new RouteData();

        // Latitudes and longitudes go into two parallel lists, so index i in each belongs to the
        // same location.
        for (int i = 0; i < training.routeTracker.locations.size(); i++) {
            routeData.latitudes.add(training.routeTracker.locations.get(i).getLatitude());
            routeData.longitudes.add(training.routeTracker.locations.get(i).getLongitude());
        }

        byte[] routeDataByte = null;
        // If serialization throws, routeDataByte stays null, and that null is what saveRoute
        // receives.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(routeData);
            routeDataByte = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        AppUtils.saveRoute(training.getApplicationContext(), String.valueOf(dateStart), routeDataByte);

        // save preferences
        AppPrefs timePrefs = AppPrefs.getInstance();
        // Each latest-training value is written in its own beginEdit/endEdit pair on the AppPrefs
        // instance.
        timePrefs.beginEdit();
        timePrefs.editor.putString(AppPrefs.PrefKey.TIME_LATEST_TRAINING.name(), timeDuration);
        timePrefs.endEdit();
        AppPrefs distancePrefs = AppPrefs.getInstance();
        distancePrefs.beginEdit();
        distancePrefs.editor.putFloat(AppPrefs.PrefKey.DISTANCE_LATEST_TRAINING.name(), distance);
        distancePrefs.endEdit();
        AppPrefs datePrefs = AppPrefs.getInstance();
        datePrefs.beginEdit();
        datePrefs.editor.putLong(AppPrefs.PrefKey.DATE_LATEST_TRAINING.name(), dateStart);
        datePrefs.endEdit();
        AppPrefs typePrefs = AppPrefs.getInstance();
        typePrefs.beginEdit();
        typePrefs.editor.putInt(AppPrefs.PrefKey.TYPE_LATEST_TRAINING.name(), type);
        typePrefs.endEdit();
        AppPrefs pacePrefs = AppPrefs.getInstance();
        pacePrefs.beginEdit();
        pacePrefs.editor.putFloat(AppPrefs.PrefKey.PACE_LATEST_TRAINING.name(), speed);
        pacePrefs.endEdit();

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the main thread after the save, so the tracker is cleared only once its
        // locations have been copied and stored.
        training.routeTracker.reset();

        Intent backToMain = new Intent(training, MainActivityStep.class);
        backToMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        backToMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        FullAdLoader adLoader = training.adLoader;
        try {

            // delayFull comes from the remote config key step0_time_delay_full before the check
            // below uses it.
            FullAdLoader.showPendingAfterLoad = true;
            FullAdLoader.delayFull = RemoteConfigHolder.getInstance().config.getLong("step0_time_delay_full");
            Log.d("CreateAds", "timedelayConfig = " + FullAdLoader.delayFull);

            // An ad shows only when one is loaded and more than delayFull ms have passed since the
            // last one; with delayFull at 30,000 and 20,000 ms elapsed, the main screen opens
            // directly instead.
            if (FullAdLoader.interstitialAd.isLoaded() && (System.currentTimeMillis() - FullAdLoader.lastShownTime > FullAdLoader.delayFull)) {
                // When the ad shows, the intent is left in FullAdLoader.pendingIntent rather than
                // started here.
                FullAdLoader.pendingIntent = backToMain;
                FullAdLoader.interstitialAd.show();
                Log.d("CreateAds", "run ads");
            } else {
                // Without an ad, a new one is requested and the main screen is started right away
                // through the loader's context.
                FullAdLoader.showPendingAfterLoad = false;
                Log.d("CreateAds", "FULL no ads or time too short -> not show ads");
                adLoader.loadFullAd();
                try {
                    adLoader.context.startActivity(backToMain);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This call is outside both try blocks, so the training activity finishes whether or not
        // the ad path threw.
        training.finish();
    }

}
