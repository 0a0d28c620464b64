package app.fit;

import android.util.Log;

/**
 * Only logs the failure with its exception. The manager is not kept.
 */
public class ReadFailureListener implements d.c.b.c.m.e_2 {
    public ReadFailureListener(FitManager fitManager){
    }

    @Override
    public void b(Exception e) {
        Log.e("googleFitData", "onFailure()", e);
    }
}
