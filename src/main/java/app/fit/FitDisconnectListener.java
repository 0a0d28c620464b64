/*
 * Dialog button handler that turns off Google Fit use from the account settings screen. It
 * unsubscribes through a new FitManager bound to that screen and saves IS_USE_FIT_API as false. It
 * then clears the screen's useFitApi flag, sets its status label to the "off" string and hides its
 * Fit data view.
 */
package app.fit;

import android.content.DialogInterface;
import android.view.View;

import com.telbetia.health.R;
import com.telbetia.health.account.AccountSetting;

import app.prefs.AppPrefs;

public final class FitDisconnectListener implements DialogInterface.OnClickListener {

    public final AccountSetting accountSetting;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

            AccountSetting setting = this.accountSetting;

            new FitManager(setting).unsubscribe();
            AppPrefs prefs = setting.prefs;

            prefs.beginEdit();
            prefs.editor.putBoolean("IS_USE_FIT_API", false);
            prefs.endEdit();

            setting.useFitApi = false;
            setting.fitStatusText.setText(setting.getResources().getString(R.string.off));
            setting.fitDataView.setVisibility(View.GONE);

    }


    public FitDisconnectListener(AccountSetting accountSetting) {

        this.accountSetting = accountSetting;
    }
}
