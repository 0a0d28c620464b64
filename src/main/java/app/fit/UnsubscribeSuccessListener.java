package app.fit;

import android.util.Log;

/**
 * Runs the same reset as the failure path, after a successful unsubscribe.
 */
public class UnsubscribeSuccessListener implements  d.c.b.c.m.f_2 {

    public final FitManager fitHelper;

    public UnsubscribeSuccessListener(FitManager fitHelper){
        this.fitHelper = fitHelper;
    }

    @Override
    public void a(Object o) {
        Log.i("googleFitData", "Successfully unsubscribed for data type: ");
        this.fitHelper.resetFitData();
    }
}
