/*
 * Lazily creates the single shared holder whose config field both ad loaders read for ids and
 * delays.
 */
package app.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigHolder {
    public static RemoteConfigHolder instance;
    public FirebaseRemoteConfig config;

    public static RemoteConfigHolder getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHolder();
        }
        return instance;
    }
}
