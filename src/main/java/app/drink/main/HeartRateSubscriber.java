/*
 * On a true value, shows the fragment's cached last heart rate and its date, using the fields
 * LastHeartCallable fills; error and completion events are ignored.
 */
package app.drink.main;

import com.telbetia.health.slcmain.NewMainFragment;
import com.telbetia.heart.HeartRateMainView;

import io.reactivex.observers.DisposableObserver;

/**
 * A subscriber for update heart layout with values.
 */
public class HeartRateSubscriber extends DisposableObserver<Object> {

    public final NewMainFragment fragment;

    public HeartRateSubscriber(NewMainFragment fragment) {

        super();

        this.fragment = fragment;
    }

    @Override
    public void onNext(Object o) {

        if ((Boolean) o) {
            HeartRateMainView view = fragment.heartRateView;
            int heart = view.lastHeart;
            // A stored rate of 0 means no reading, so placeholder dashes replace the number and
            // date.
            if (heart != 0) {
                view.heartText.setText(String.valueOf(heart));
                view.dateText.setText(view.lastHeartDate);
            }
            else {
                view.heartText.setText("--- ");
                view.dateText.setText("--/--/--");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
