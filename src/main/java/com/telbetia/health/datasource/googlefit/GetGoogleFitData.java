/*
 * Subscribes the Fit recording of the last signed-in Google account to step count deltas. It
 * reports the outcome as a Status to a FitResultCallback built around this object, and each call
 * ends in exactly one onResult.
 */
package com.telbetia.health.datasource.googlefit;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.datasource.googlefit.FitResultCallback;

/**
 * Registers for live step data of the signed-in Fit account and reports the outcome to
 * FitResultCallback.
 */
public class GetGoogleFitData {
    public Context context;

    public GetGoogleFitData(Context context) {
        this.context = context;
    }

    public void registerStepListener() {
        final FitResultCallback callback = new FitResultCallback(this);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        // With no signed-in account, Fit is not contacted and the result is SIGN_IN_REQUIRED.
        if (account == null) {
            callback.onResult(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
            return;
        }
        Fitness.getRecordingClient(context, account).subscribe(DataType.TYPE_STEP_COUNT_DELTA)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Any failure, whatever its cause, is reported as a plain ERROR status.
                        callback.onResult(task.isSuccessful() ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.ERROR));
                    }
                });
    }
}
