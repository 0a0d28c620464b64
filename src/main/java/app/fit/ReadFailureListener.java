/*
 * Logs the exception when the hourly today read from readTodaySteps fails; nothing is retried.
 */
package app.fit;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class ReadFailureListener implements OnFailureListener {
    public ReadFailureListener(FitManager fitManager){
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("googleFitData", "onFailure()", e);
    }
}
