/*
 * Sets up the main screen. It builds a FragmentNavigator that uses this activity as context and
 * host, a MainPresenter that routes taps, and the bottom bar, then asks the navigator for the home
 * fragment. It starts CountStepService unless IS_COUNTER_STEP_ENABLE is false, which it is not by
 * default. showFragment swaps the container and records both the current fragment and the last
 * home fragment. The result callbacks forward sign-in and permission outcomes to that home
 * fragment, and Back either returns a pane to home through the presenter or asks before quitting.
 */
package com.telbetia.health;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.telbetia.health.botbar.BotBarControlView;
import com.telbetia.health.countstep.CountStepService;
import com.telbetia.health.slcmain.NewMainFragment;

import app.prefs.AppPrefs;
import app.view.dialog.QuitConfirmDialog;
import d.e.a.navigation.FragmentNavigator;
import d.e.a.navigation.NavigationHost;

/**
 * The main screen: a fragment container over the bottom tab bar. Starts step counting.
 */
public class MainActivityStep extends BaseThemeActivity implements NavigationHost {
    /**
     * Static, so every screen shares it; BaseThemeActivity writes it from STEP_THEME before
     * calling super.onCreate.
     */
    public static int themeMode;
    public MainPresenter presenter;
    public FragmentNavigator navigator;
    public Fragment currentFragment;
    /**
     * The last NewMainFragment passed to showFragment. It stays set after another pane replaces
     * it, and is null until the first one is shown.
     */
    public NewMainFragment mainFragment;
    public long lastClickTime;
    public BotBarControlView botBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_step);
        navigator = new FragmentNavigator();
        navigator.context = this;
        navigator.host = this;
        presenter = new MainPresenter(this);
        botBar = findViewById(R.id.bot_bar);
        botBar.setActivity(this);
        navigator.showMainFragment();
        if (AppPrefs.getInstance().preferences.getBoolean("IS_COUNTER_STEP_ENABLE", true)) {
            startService(new Intent(this, CountStepService.class));
        }
    }

    public void showFragment(Fragment fragment) {
        // The commit is carried out later on the main thread, while currentFragment changes at
        // once, so Back handling sees the new pane right away.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        currentFragment = fragment;
        if (fragment instanceof NewMainFragment) {
            mainFragment = (NewMainFragment) fragment;
        }
    }

    public void selectTab(int tab) {
        botBar.adapter.selectedPosition = tab;
        botBar.adapter.notifyDataSetChanged();
        botBar.focusDot.setVisibility(View.INVISIBLE);
    }

    /**
     * Google sign-in (2) and the Fit permission screen (1) are started from the activity; their
     * results belong to the main fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives before any home fragment has been shown is dropped.
        if ((requestCode == 1 || requestCode == 2) && mainFragment != null) {
            mainFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The Fit sign-in goes on once activity recognition (3) is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; a denial, an empty result or a missing Fit
        // helper leaves sign-in not started.
        if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mainFragment != null
                && mainFragment.fitHelper != null) {
            mainFragment.fitHelper.startSignIn();
        }
    }

    @Override
    public void onBackPressed() {
        // On any pane other than home, Back goes to home instead of closing the activity.
        if (!(currentFragment instanceof NewMainFragment)) {
            presenter.closePane();
            return;
        }
        final Dialog dialog = new Dialog(this);
        QuitConfirmDialog quitView = new QuitConfirmDialog(this);
        dialog.setContentView(quitView);
        quitView.okButton.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        quitView.cancelButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
