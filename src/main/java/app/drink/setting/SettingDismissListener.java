/*
 * Dismisses the dialog it is attached to for any button; since it holds no state, it is exposed as
 * a single shared instance.
 */
package app.drink.setting;

import android.content.DialogInterface;

import com.telbetia.health.slcdrink.setting.SettingDrink;

/**
 * A click listener to dismiss the alert dialog.
 */
public final class SettingDismissListener implements DialogInterface.OnClickListener {

    public static final SettingDismissListener instance = new SettingDismissListener();

    public SettingDismissListener() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        dialogInterface.dismiss();
    }
}
