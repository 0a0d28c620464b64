// Stand-in for Google Sign-In (play-services-auth): GoogleSignIn. It starts signed out; signing in keeps the
// account that a sign-in result intent carries (extra "googleSignInAccount"); the permission check compares
// that account's granted scopes with the scopes asked for.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collection;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    /**
     * Ignores the context and returns the account this stub holds in memory, null until a sign-in
     * result is read, unlike Google Sign-In, which restores the last account saved on the device.
     */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    static synchronized void setLastSignedInAccount(GoogleSignInAccount account) {
        lastSignedInAccount = account;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getParcelableExtra(EXTRA_ACCOUNT);
        if (account == null)
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        setLastSignedInAccount(account);
        return Tasks.forResult(account);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        return account != null && account.getGrantedScopes().containsAll(extension.getImpliedScopes());
    }

    /**
     * The account argument is ignored here, so the intent carries only the asked scopes.
     */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension extension) {
        activity.startActivityForResult(signInIntent(extension.getImpliedScopes()), requestCode);
    }

    static Intent signInIntent(Collection<Scope> scopes) {
        ArrayList<String> scopeUris = new ArrayList<>();
        for (Scope scope : scopes)
            scopeUris.add(scope.getScopeUri());
        return new Intent(ACTION_SIGN_IN).putStringArrayListExtra(EXTRA_SCOPES, scopeUris);
    }
}
