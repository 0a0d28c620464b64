// Stand-in for Google Fit (play-services-fitness): Fitness, which hands out the clients for a signed-in
// account. A null account throws NullPointerException.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;

public final class Fitness {
    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(Objects.requireNonNull(account, "null reference"));
    }

    public static RecordingClient getRecordingClient(Context context, GoogleSignInAccount account) {
        return new RecordingClient(Objects.requireNonNull(account, "null reference"));
    }
}
