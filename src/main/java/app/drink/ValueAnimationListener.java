package app.drink;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.telbetia.health.slcdrink.DrinkWaterMainFragment;

/**
 * Lets the water screen take taps on the add button again once its total has been shown.
 */
public class ValueAnimationListener extends AnimatorListenerAdapter {

    public final DrinkWaterMainFragment fragment;

    public ValueAnimationListener(DrinkWaterMainFragment fragment) {

        super();

        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {

        super.onAnimationEnd(animator);

        fragment.addInProgress = false;
    }
}
