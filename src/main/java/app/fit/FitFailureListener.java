/*
 * Logs a failed Google Fit task with its exception under the googleFitData tag; the FitManager
 * argument is ignored.
 */
package app.fit;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class FitFailureListener implements OnFailureListener {

    public FitFailureListener(FitManager fitManager) {
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("googleFitData", "onFailure()", e);
    }
}
