/*
 * Logs completion of the hourly today read from readTodaySteps, whether it succeeded or failed;
 * the FitManager argument is not stored.
 */
package app.fit;

import android.util.Log;

import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class ReadCompleteListener implements OnCompleteListener<DataReadResponse> {
    public ReadCompleteListener(FitManager fitManager){
    }

    @Override
    public void onComplete(Task<DataReadResponse> task) {
        Log.d("googleFitData", "onComplete()");
    }
}
