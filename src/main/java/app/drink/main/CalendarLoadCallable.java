/*
 * Passes a fresh Calendar set to the current moment to the date view inside the fragment's mood
 * view, then returns true as a fixed result value.
 */
package app.drink.main;

import com.telbetia.health.slcmain.NewMainFragment;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * A callable to refresh date view.
 */
public final class CalendarLoadCallable implements Callable<Object> {

    public final NewMainFragment fragment;

    public CalendarLoadCallable(NewMainFragment fragment) {

        super();

        this.fragment = fragment;
    }

    @Override
    public final Object call() {

        fragment.moodView.dateView.update(Calendar.getInstance());

        return true;
    }
}
