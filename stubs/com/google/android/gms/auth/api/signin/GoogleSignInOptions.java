// Stand-in for Google Sign-In (play-services-auth): GoogleSignInOptions and its Builder, a value object
// holding the scopes a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    /** The user id and the basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN;

    static {
        Set<Scope> scopes = new HashSet<>();
        scopes.add(new Scope(Scopes.OPEN_ID));
        scopes.add(new Scope(Scopes.PROFILE));
        DEFAULT_SIGN_IN = new GoogleSignInOptions(scopes);
    }

    final Set<Scope> scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    public static final class Builder {
        private final Set<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new HashSet<>(options.scopes);
        }

        public Builder requestEmail() {
            scopes.add(new Scope(Scopes.EMAIL));
            return this;
        }

        public Builder requestProfile() {
            scopes.add(new Scope(Scopes.PROFILE));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new HashSet<>(scopes));
        }
    }
}
