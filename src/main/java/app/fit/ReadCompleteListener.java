package app.fit;

import android.util.Log;

/**
 * Only logs completion. The manager argument is not kept.
 */
public class ReadCompleteListener implements d.c.b.c.m.d_2<d.c.b.c.h.h.a> {
    public ReadCompleteListener(FitManager fitManager){
    }

    @Override
    public void a(d.c.b.c.m.i_2<d.c.b.c.h.h.a> task) {
        Log.d("googleFitData", "onComplete()");
    }
}
