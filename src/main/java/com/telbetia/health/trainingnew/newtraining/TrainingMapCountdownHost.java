package com.telbetia.health.trainingnew.newtraining;

import app.training.callbacks.CountdownAnimator;

/**
 * Ties the start countdown to the training screen it runs on.
 */
public class TrainingMapCountdownHost implements CountdownAnimator.CountdownListener {
    public TrainingMapAc trainingMap;

    public TrainingMapCountdownHost(TrainingMapAc trainingMap) {
        this.trainingMap = trainingMap;
    }
}
