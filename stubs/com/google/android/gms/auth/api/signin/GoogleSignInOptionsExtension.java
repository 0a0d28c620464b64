// Stand-in for Google Sign-In (play-services-auth): GoogleSignInOptionsExtension, the extra scopes another
// API (here the Fit stand-in's FitnessOptions) asks the account for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public interface GoogleSignInOptionsExtension {
    List<Scope> getImpliedScopes();
}
