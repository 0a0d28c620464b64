/*
 * Turns an hourly step read of today into rows in the step detector content provider, then starts
 * a daily read of today. FitManager.readTodaySteps attaches it on the main-thread executor. For
 * each bucket, onSuccess writes one zero-step row keyed by the bucket's start hour, then one row
 * for every "steps" field in its data points, all marked MODULE_GOOGLE_FIT with bucketBytime 0. A
 * failed insert is printed and skipped, so the remaining rows are still written.
 */
package app.fit;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.telbetia.health.sqlite.AppProvider;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The raw OnSuccessListener type makes onSuccess take Object, so the result has to be cast.
 */
public class BucketReadListener implements OnSuccessListener {
    /**
     * Its activity is the Context for the content resolver, and the same manager is handed on to
     * readSteps.
     */
    public final FitManager fitHelper;

    public BucketReadListener(FitManager fitManager){
        this.fitHelper = fitManager;
    }

    @Override
    public void onSuccess(Object o) {
        // Throws ClassCastException if attached to a task whose result is not a DataReadResponse.
        DataReadResponse response = (DataReadResponse) o;
        Log.d("googleFitData", "onSuccess()");

        for (Bucket bucket : response.getBuckets()) {

            List<DataSet> dataSets = bucket.getDataSets();
            long bucketStart = bucket.getStartTime(TimeUnit.MILLISECONDS);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(bucketStart);
            // Hour in the device's default time zone, 0 to 23; a bucket starting at 14:00 local
            // gives 14.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            Log.i("MyApp_bucket_hour", "\tstart Time mHour: " + hour);

            //put data by time
            Context context = fitHelper.activity;
            // datetimeOfActivity stores this hour number, not epoch milliseconds, so every row of
            // the 14:00 bucket carries 14.
            long time = hour;
            float zeroSteps = 0;
            try {
                ContentValues values = new ContentValues();
                values.put("MODULE", "MODULE_GOOGLE_FIT");
                values.put("stepOfActivity", Float.valueOf(zeroSteps));
                values.put("datetimeOfActivity", Long.valueOf(time));
                values.put("bucketBytime", Integer.valueOf(0));
                // The zero row is written before the data sets are examined, so even a bucket with
                // no points leaves a row for its hour.
                context.getContentResolver().insert(AppProvider.CONTENT_URI_STEP_DETECTOR, values);
                Log.d("app_fit_db_put", "step = " + zeroSteps + " time = " + time);
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (DataSet dataSet : dataSets) {
                List<DataPoint> dataPoints = dataSet.getDataPoints();
                for (DataPoint dp : dataPoints) {
                    for (Field field : dp.getDataType().getFields()) {
                        // Only fields named "steps" are stored; any other field of the same point
                        // is ignored.
                        if (field.getName().equals("steps")) {
                            int steps = dp.getValue(field).asInt();
                            //put data by time
                            float stepValue = steps;
                            try {
                                ContentValues values = new ContentValues();
                                values.put("MODULE", "MODULE_GOOGLE_FIT");
                                values.put("stepOfActivity", Float.valueOf(stepValue));
                                values.put("datetimeOfActivity", Long.valueOf(time));
                                values.put("bucketBytime", Integer.valueOf(0));
                                // Each matching field adds its own row with the same hour, so a
                                // bucket with one point ends with two rows: 0 and its step count.
                                context.getContentResolver().insert(AppProvider.CONTENT_URI_STEP_DETECTOR, values);
                                Log.d("app_fit_db_put", "step = " + stepValue + " time = " + time);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.i("MyApp_hour", "\tSteps : " + steps);
                        }
                    }
                }
            }
        }
        //read Today Steps
        Calendar calendar = Calendar.getInstance();
        // After the hourly rows, today from midnight to now is read again through readSteps with
        // isFirstTime false.
        long endTime = calendar.getTimeInMillis();
        // Clearing the time fields moves the calendar back to local midnight; endTime was read
        // first, so it keeps the current time.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis();
        FitManager.readSteps(fitHelper, startTime, endTime, false);
    }
}
