package app.datasource.googlefit;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.telbetia.health.datasource.googlefit.GetGoogleFitData;

import d.c.b.c.e.m.i_2;
import d.c.b.c.e.m.j_2;

public class FitResultCallback implements j_2 {

    @Override
    public void a(i_2 result) {
        // The result must be a Status or this cast throws; otherwise nothing is done.
        if (((Status) result).t()) {
            Log.e("GoogleFit", "SensorApi successfully added");
        }
    }

    public FitResultCallback(GetGoogleFitData data) {}
}
