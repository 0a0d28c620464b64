// Stand-in for Google Sign-In (play-services-auth): GoogleSignInAccount, a parcelable value object (email,
// display name, photo, granted scopes). It travels as the extra "googleSignInAccount" of a sign-in result.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoogleSignInAccount implements Parcelable {
    private final String email;
    private final String displayName;
    private final Uri photoUrl;
    private final Set<Scope> grantedScopes;

    /** Made by the sign-in screen; here a test builds the account a sign-in result carries. */
    public GoogleSignInAccount(String email, String displayName, Uri photoUrl, Set<Scope> grantedScopes) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.grantedScopes = new HashSet<>(grantedScopes);
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public Set<Scope> getGrantedScopes() {
        return new HashSet<>(grantedScopes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only email, display name, photo and scope URIs, unlike Google Sign-In's account,
     * which also parcels its id, tokens and more; createFromParcel must read back in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(displayName);
        dest.writeParcelable(photoUrl, flags);
        List<String> scopeUris = new ArrayList<>();
        for (Scope scope : grantedScopes)
            scopeUris.add(scope.getScopeUri());
        dest.writeStringList(scopeUris);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            String email = in.readString();
            String displayName = in.readString();
            Uri photoUrl = in.readParcelable(Uri.class.getClassLoader());
            List<String> scopeUris = new ArrayList<>();
            in.readStringList(scopeUris);
            Set<Scope> scopes = new HashSet<>();
            for (String uri : scopeUris)
                scopes.add(new Scope(uri));
            return new GoogleSignInAccount(email, displayName, photoUrl, scopes);
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
