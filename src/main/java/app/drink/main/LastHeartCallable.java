/*
 * Copies the last heart rate and its date from preferences into the fragment's heart rate view,
 * defaulting to 0 and an empty string. It returns true, the value HeartRateSubscriber acts on.
 */
package app.drink.main;

import com.telbetia.health.slcmain.NewMainFragment;
import com.telbetia.heart.HeartRateMainView;
import app.prefs.AppPrefs;

import java.util.concurrent.Callable;

/**
 * A callable to get last heart.
 */
public final class LastHeartCallable implements Callable<Object> {

    public final NewMainFragment fragment;

    public LastHeartCallable(NewMainFragment fragment) {

        super();

        this.fragment = fragment;
    }

    @Override
    public final Object call() {

        HeartRateMainView view = fragment.heartRateView;
        view.lastHeart = AppPrefs.getInstance().preferences.getInt("LAST_HEART", 0);
        view.lastHeartDate = AppPrefs.getInstance().preferences.getString("LAST_HEART_DATE", "");

        return true;
    }
}
