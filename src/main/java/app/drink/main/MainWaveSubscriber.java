/*
 * On a true value, turns the drink week view's daily totals into goal percentages and sets each
 * wave in the week strip from them. Whether the stream ends normally or with an error, the
 * fragment then subscribes to its mood update and keeps the returned disposable.
 */
package app.drink.main;

import com.telbetia.health.slcdrink.WaveLoadingView;
import com.telbetia.health.slcmain.NewMainFragment;
import com.telbetia.health.slcmain.StatisticWaveWeekView;
import app.prefs.AppPrefs;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

/**
 * A subscriber for update wave layouts with values.
 */
public class MainWaveSubscriber extends DisposableObserver<Object> {

    public final NewMainFragment fragment;

    public MainWaveSubscriber(NewMainFragment fragment) {

        super();

        this.fragment = fragment;
    }

    @Override
    public void onNext(Object o) {

        if ((Boolean) o) {
            StatisticWaveWeekView view = fragment.drinkWeekView;
            int goal = AppPrefs.getInstance().preferences.getInt("GOAL_DRINK", 2200);
            view.weekPercents = new ArrayList<>();
            // Percents are stored from the oldest day to today
            int size = view.weekTotals.size();
            while (--size >= 0) {
                // Integer percent against the GOAL_DRINK goal: 1100 of 2200 gives 50. The reverse
                // walk turns today-first totals into oldest-first percents.
                view.weekPercents.add(view.weekTotals.get(size) * 100 / goal);
            }
            ArrayList<Integer> percents = view.weekPercents;
            for (int i = 0; i < view.waveContainer.getChildCount(); i++) {
                try {
                    ((WaveLoadingView) view.waveContainer.getChildAt(i))
                            .setProgressValue(100 - percents.get(i));
                }
                catch (IndexOutOfBoundsException e) {
                    // A wave with no matching percent is logged and left unchanged.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {

        fragment.disposables.add(fragment.subscribeMoodUpdate());
    }

    @Override
    public void onComplete() {

        fragment.disposables.add(fragment.subscribeMoodUpdate());
    }
}
