/*
 * Handles a successful Google Fit history read by walking every bucket, data set and data point.
 * Each "steps" field value is saved as a row in the app's step content provider and added to a
 * running total. In resync mode it then asks the owning FitManager to start the step service.
 * Otherwise, if the application already holds a CountStepService, it overwrites that service's
 * counters with the Fit total and the current hour's stored steps, saves them and broadcasts the
 * new count locally. The owner's activity supplies the Context for both the provider insert and
 * the application lookup.
 */
package app.fit;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.telbetia.health.StepApp;
import com.telbetia.health.countstep.CountStepService;
import com.telbetia.health.sqlite.AppProvider;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FitBucketSuccessListener implements OnSuccessListener {

    public final FitManager owner;
    /**
     * Picks the ending path: true restarts the step service, false rewrites the live service's
     * counters in place.
     */
    public final boolean resync;

    @Override
    public void onSuccess(Object result) {
        // Assumes the task result is a DataReadResponse; any other type throws ClassCastException
        // here.
        DataReadResponse response = (DataReadResponse) result;

        Log.d("googleFitData", "onSuccess()");

        int totalSteps = 0;

        for (Bucket bucket : response.getBuckets()) {
            List<DataSet> dataSets = bucket.getDataSets();
            long startTime = bucket.getStartTime(TimeUnit.MILLISECONDS);

            // Uses the default time zone; the derived date is only logged, and MONTH is
            // zero-based, so January logs as 0.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startTime);

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);

            int day = cal.get(Calendar.DAY_OF_MONTH);

            Log.i("MyApp_bucket", "\tstart Time : " + day + " " + month + " " + year);

            for(DataSet dataSet : dataSets) {
                for(DataPoint dataPoint : dataSet.getDataPoints()) {

                    for(Field field : dataPoint.getDataType().getFields()) {
                        // Only fields named "steps" are counted; any other field in the same data
                        // point is skipped.
                        if (field.getName().equals("steps")) {
                            int step = dataPoint.getValue(field).asInt();

                            // 12 hours after the bucket start
                            long timestamp = startTime + 43200000;

                            Context context = owner.activity;
                            // A failed insert is only printed, and the step is still added to the
                            // total below, so the stored rows and the total can differ.
                            try {

                                ContentValues stepRecord = new ContentValues();
                                stepRecord.put("MODULE", "MODULE_GOOGLE_FIT");
                                stepRecord.put("stepOfActivity", (float) step);
                                stepRecord.put("datetimeOfActivity", timestamp);
                                stepRecord.put("bucketBytime", 1);
                                context.getContentResolver().insert(AppProvider.CONTENT_URI_STEP_DETECTOR, stepRecord);
                                Log.d("slc_fit_db_put", "step = " + (float) step + " time = " + timestamp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Sits outside the try block, so every steps value counts toward the
                            // total whether or not its row was stored.
                            totalSteps += step;

                            Log.i("MyApp", "\tSteps : " + step);

                            Log.i("MyApp", "\ttimeStamp : " + timestamp);
                        }
                    }
                }
            }
        }

        Log.i("MyApp", "\ttotal Steps : " + totalSteps);
        if (this.resync) {
            this.owner.startStepService();
        } else {
            StepApp app = (StepApp) this.owner.activity.getApplicationContext();
            // With no service running, this path does nothing further; the Fit values stay only in
            // the provider rows.
            if (app.getCountStepService() != null) {
                CountStepService service = app.getCountStepService();

                service.stepCount = totalSteps;
                service.baseStepCount = totalSteps;
                // A sensor value of 0 is treated as no reading yet and stored as -1. For example,
                // sensorValue 0 gives sensorBase -1, while 5230 gives 5230.
                service.sensorBase = service.sensorValue == 0 ? -1 : service.sensorValue;


                // Sum of the steps stored for the current hour
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Queries the span from the current hour to the next; at 14:35 that is 14 to 15.
                ArrayList<StepRecord> records = AppUtils.getStepRecords(service.context, hour, hour + 1, null);

                int hourStepSum = 0;
                if (records.size() > 0) {
                    for(int i = 0; i < records.size(); ++i) {
                        StepRecord record = records.get(i);
                        // The cast truncates the running sum after each addition when steps is
                        // fractional: 0 + 2.7 gives 2, then 2 + 2.7 gives 4.
                        hourStepSum = (int)(hourStepSum + record.steps);
                    }
                }

                service.hourSteps = hourStepSum;
                service.hourBaseSteps = hourStepSum;

                // Takes the raw sensor value with no -1 substitution, unlike sensorBase above.
                service.hourBase = service.sensorValue;
                // The service's counters are updated first, then saved, and only then broadcast,
                // so listeners see the values already applied.
                service.updateSteps(service.stepCount, true);
                service.saveStepsAsync();
                Intent intent = new Intent();

                intent.setAction("SERVICE_BROADCAST");
                intent.putExtra("OPEN_APP_INTENT", true);
                intent.putExtra("SERVICE_STEP_BR", service.stepCount);
                intent.putExtra("SERVICE_TIME_BR", 0L);
                // Reaches only receivers in this process that are registered for the
                // "SERVICE_BROADCAST" action.
                LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(intent);
            }
        }
    }

    public FitBucketSuccessListener(FitManager owner, boolean resync) {

        this.owner = owner;
        this.resync = resync;
    }
}
