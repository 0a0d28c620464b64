/*
 * Starts a SaveTrainingTask with the training's mapImage as read when run executes, so a snapshot
 * stored before then is included.
 */
package app.training.callbacks;

import com.telbetia.health.trainingnew.newtraining.DoneMapTraining;

public class SaveTrainingRunnable implements Runnable {
    public final DoneMapTraining training;

    public SaveTrainingRunnable(DoneMapTraining training) {
        this.training = training;
    }

    @Override
    public void run() {
        new SaveTrainingTask(training, training.mapImage).execute();
    }
}
