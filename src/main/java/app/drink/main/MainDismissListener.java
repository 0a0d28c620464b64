/*
 * Dismisses whichever dialog it is attached to, for any button; since the listener holds no state,
 * its shared instance can be reused.
 */
package app.drink.main;

import android.content.DialogInterface;

import com.telbetia.health.slcmain.NewMainFragment;

/**
 * A click listener to dismiss the alert dialog.
 */
public final class MainDismissListener implements DialogInterface.OnClickListener {

    public static final MainDismissListener instance = new MainDismissListener();

    public MainDismissListener() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        dialogInterface.dismiss();
    }
}
