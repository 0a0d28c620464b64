package app.ads;

import d.c.d.x.k_2;

/**
 * Lazily created, unsynchronized singleton. config stays null until assigned from outside.
 */
public class RemoteConfigHolder {
    public static RemoteConfigHolder instance;
    public k_2 config;

    public static RemoteConfigHolder getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHolder();
        }
        return instance;
    }
}
