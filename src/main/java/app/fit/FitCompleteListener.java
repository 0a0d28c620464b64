/*
 * Logs that a Google Fit data read task finished, whether it succeeded or failed; the FitManager
 * argument is ignored and the task result is not examined.
 */
package app.fit;

import android.util.Log;

import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class FitCompleteListener implements OnCompleteListener<DataReadResponse> {
    public FitCompleteListener(FitManager fitManager) {
    }

    @Override
    public void onComplete(Task<DataReadResponse> task) {
        Log.d("googleFitData", "onComplete()");
    }
}
