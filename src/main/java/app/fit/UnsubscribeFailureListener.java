package app.fit;

import android.util.Log;

/**
 * Resets Fit data even when unsubscribing fails, so local state is cleared either way.
 */
public class UnsubscribeFailureListener implements d.c.b.c.m.e_2 {
    public final FitManager fitHelper;

    public UnsubscribeFailureListener(FitManager fitHelper) {
        this.fitHelper = fitHelper;
    }

    @Override
    public void b(Exception e) {
        Log.i("googleFitData", "Failed to unsubscribe for data type: ");
        this.fitHelper.resetFitData();
    }
}
