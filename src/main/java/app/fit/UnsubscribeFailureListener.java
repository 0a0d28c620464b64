/*
 * Handles a failed step-recording unsubscribe from FitManager.unsubscribe by logging it and still
 * running resetFitData, so Fit state is dropped either way.
 */
package app.fit;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class UnsubscribeFailureListener implements OnFailureListener {
    public final FitManager fitHelper;

    public UnsubscribeFailureListener(FitManager fitHelper) {
        this.fitHelper = fitHelper;
    }

    @Override
    public void onFailure(Exception e) {
        Log.i("googleFitData", "Failed to unsubscribe for data type: ");
        this.fitHelper.resetFitData();
    }
}
