/*
 * Logs completion of the weight and height read that ReadHistoryTask starts, after success or
 * failure alike; the manager argument is not kept.
 */
package app.fit;

import android.util.Log;

import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class HistoryCompleteListener implements  OnCompleteListener<DataReadResponse> {
    public HistoryCompleteListener(FitManager fitHelper){
    }

    @Override
    public void onComplete(Task<DataReadResponse> task) {
        Log.d("googleFitData", "onComplete()");
    }
}
