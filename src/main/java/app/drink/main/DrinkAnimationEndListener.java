/*
 * Clears the layout's saving flag once the animation it listens to finishes, after calling the
 * adapter's own handler; DrinkLayoutLoadTask is what sets that flag to true.
 */
package app.drink.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.telbetia.health.slcmain.DrinkMainLayout;

/**
 * Listener for drink animation.
 */
public class DrinkAnimationEndListener extends AnimatorListenerAdapter {

    public final DrinkMainLayout layout;

    public DrinkAnimationEndListener(DrinkMainLayout layout) {

        super();

        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {

        super.onAnimationEnd(animator);

        layout.saving = false;
    }
}
