package app.sensor.step;

/**
 * Receives each step count that StepReporter takes from the sensor.
 */
public interface StepListener {
    void updateSteps(float steps, boolean forceUpdate);
}
