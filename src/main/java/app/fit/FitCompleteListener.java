package app.fit;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class FitCompleteListener implements OnCompleteListener<d.c.b.c.h.h.a> {
    public FitCompleteListener(FitManager fitManager) {
    }

    @Override
    public void onComplete(Task<d.c.b.c.h.h.a> task) {
        // Runs after success and failure alike. It only logs; the other listeners handle the
        // result.
        Log.d("googleFitData", "onComplete()");
    }
}
