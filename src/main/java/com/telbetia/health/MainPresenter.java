package com.telbetia.health;

import android.view.View;

/**
 * Answers the main screen's taps by switching fragments through the activity's navigator.
 */
public class MainPresenter {
    public MainActivityStep activity;

    public MainPresenter(MainActivityStep activity) {
        this.activity = activity;
    }

    public void onDrinkClick() {
        activity.navigator.showDrinkWaterFragment();
    }

    public void onAddClick() {
        activity.navigator.showWeightFragment();
    }

    public void onOtherFitClick() {
        activity.navigator.showOtherFitnessFragment();
    }

    public void showTrainingOptions() {
        activity.navigator.openTrainingFragment();
    }

    /**
     * Puts the main screen back on home, with the home dot shown and no tab selected.
     */
    public void closePane() {
        activity.navigator.showMainFragment();
        activity.botBar.focusDot.setVisibility(View.VISIBLE);
        activity.botBar.adapter.selectedPosition = -1;
        activity.botBar.adapter.notifyDataSetChanged();
    }

    public void showHome() {
        activity.navigator.showMainFragment();
    }
}
