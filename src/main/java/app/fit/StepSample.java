/*
 * Pairs a step count with a type chosen by the caller.
 */
package app.fit;

public class StepSample {
    public float steps=0;
    public int type=1;
    public StepSample(float steps, int type) {
        this.steps = steps;
        this.type = type;
    }
}
