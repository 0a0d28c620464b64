/*
 * Receives the Status of a Google Play services call and writes a log line under the tag
 * "GoogleFit" when the call succeeded. The constructor argument is not kept.
 */
package app.datasource.googlefit;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.telbetia.health.datasource.googlefit.GetGoogleFitData;

import com.google.android.gms.common.api.ResultCallback;

public class FitResultCallback implements ResultCallback<Status> {

    @Override
    public void onResult(Status result) {
        // Only a successful status is logged; otherwise nothing is done.
        if (result.isSuccess()) {
            Log.e("GoogleFit", "SensorApi successfully added");
        }
    }

    public FitResultCallback(GetGoogleFitData data) {}
}
