package app.fit;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.telbetia.health.sqlite.AppProvider;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stores today's hourly buckets as rows, then starts a daily read for today.
 */
public class BucketReadListener implements d.c.b.c.m.f_2 {
    public final FitManager fitHelper;

    public BucketReadListener(FitManager fitManager){
        this.fitHelper = fitManager;
    }

    @Override
    public void a(Object o) {
        d.c.b.c.h.h.a response = (d.c.b.c.h.h.a) o;
        Log.d("googleFitData", "onSuccess()");

        for (Bucket bucket : ((d.c.b.c.h.h.b_2) response.a).o) {

            List<DataSet> dataSets = bucket.q;
            long mTimestamp = bucket.t(TimeUnit.MILLISECONDS);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mTimestamp);
            int mHour = calendar.get(Calendar.HOUR_OF_DAY);

            Log.i("MyApp_bucket_hour", "\tstart Time mHour: " + mHour);

            //put data by time
            Context context = fitHelper.activity;
            // Only the hour of day (0–23) is stored as datetimeOfActivity, not the epoch time.
            // Example: a bucket starting at 09:00 local time stores 9.
            long time = mHour;
            // A zero-step row is written for every bucket first, so hours with no data still get a
            // row.
            float mStep = 0;
            try {
                ContentValues values = new ContentValues();
                values.put("MODULE", "MODULE_GOOGLE_FIT");
                values.put("stepOfActivity", Float.valueOf(mStep));
                values.put("datetimeOfActivity", Long.valueOf(time));
                values.put("bucketBytime", Integer.valueOf(0));
                context.getContentResolver().insert(AppProvider.CONTENT_URI_STEP_DETECTOR, values);
                Log.d("app_fit_db_put", "step = " + mStep + " time = " + time);
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (DataSet dataSet : dataSets) {
                List<DataPoint> dataPoints = dataSet.t();
                for (DataPoint dp : dataPoints) {
                    for (d.c.b.c.h.f.c_2 field : dp.m.m.n) {
                        // Only fields named "steps" are stored, and the int count is widened to
                        // float.
                        if (field.m.equals("steps")) {
                            int steps = dp.u(field).t();
                            //put data by time
                            float m_step = steps;
                            Context stepContext = fitHelper.activity;
                            try {
                                ContentValues values = new ContentValues();
                                values.put("MODULE", "MODULE_GOOGLE_FIT");
                                values.put("stepOfActivity", Float.valueOf(m_step));
                                values.put("datetimeOfActivity", Long.valueOf(time));
                                values.put("bucketBytime", Integer.valueOf(0));
                                stepContext.getContentResolver().insert(AppProvider.CONTENT_URI_STEP_DETECTOR, values);
                                Log.d("app_fit_db_put", "step = " + m_step + " time = " + time);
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
        // is_firsttime false.
        long mEndTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long mStartTime = calendar.getTimeInMillis();
        FitManager.readSteps(fitHelper, mStartTime, mEndTime, false);
    }
}
