/*
 * Handles a successful step-recording unsubscribe from FitManager.unsubscribe by logging it and
 * then running resetFitData on the same manager.
 */
package app.fit;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public class UnsubscribeSuccessListener implements  OnSuccessListener {

    public final FitManager fitHelper;

    public UnsubscribeSuccessListener(FitManager fitHelper){
        this.fitHelper = fitHelper;
    }

    @Override
    public void onSuccess(Object o) {
        Log.i("googleFitData", "Successfully unsubscribed for data type: ");
        this.fitHelper.resetFitData();
    }
}
