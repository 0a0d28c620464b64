/*
 * Shows whether Google Fit is used, read once from IS_USE_FIT_API when the screen is created, and
 * offers a row that disconnects it after an OK in a confirmation dialog.
 */
package com.telbetia.health.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;
import com.telbetia.health.customview.TopBarFragment;

import app.fit.FitDisconnectListener;
import app.fit.FitDismissListener;
import app.prefs.AppPrefs;

/**
 * The Google Fit account: its state, and a row that disconnects it after a confirmation.
 */
public class AccountSetting extends BaseThemeActivity {
    public AppPrefs prefs;
    public boolean useFitApi;
    public TextView fitStatusText;
    public View fitDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        TopBarFragment topBar = findViewById(R.id.top_bar);
        topBar.setListenerBackClick(this::finish);
        prefs = AppPrefs.getInstance();
        // Defaults to false, so with no saved choice the status reads off and the Fit data view is
        // gone.
        useFitApi = prefs.preferences.getBoolean("IS_USE_FIT_API", false);
        fitStatusText = findViewById(R.id.fit_status_text);
        fitStatusText.setText(getResources().getString(useFitApi ? R.string.on : R.string.off));
        fitDataView = findViewById(R.id.fit_data_view);
        fitDataView.setVisibility(useFitApi ? View.VISIBLE : View.GONE);

        // A new dialog is built on each tap; OK hands this activity to FitDisconnectListener, and
        // Cancel uses the shared FitDismissListener instance.
        findViewById(R.id.disconnect_row).setOnClickListener(v -> new AlertDialog.Builder(this, R.style.DialogTheme)
                .setMessage(getResources().getString(R.string.disconnect))
                .setNegativeButton(getResources().getString(R.string.cancel), FitDismissListener.instance)
                .setPositiveButton(android.R.string.ok, new FitDisconnectListener(this))
                .show());
    }
}
