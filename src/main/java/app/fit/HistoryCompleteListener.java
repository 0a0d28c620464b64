package app.fit;

import android.util.Log;

/**
 * Only logs completion of the history read. The argument is not kept.
 */
public class HistoryCompleteListener implements  d.c.b.c.m.d_2<d.c.b.c.h.h.a> {
    public HistoryCompleteListener(FitManager fitHelper){
    }

    @Override
    public void a(d.c.b.c.m.i_2<d.c.b.c.h.h.a> task) {
        Log.d("googleFitData", "onComplete()");
    }
}
