/*
 * Pairs a step count with a timestamp; the constructor fixes type at 1.
 */
package app.fit;

public class StepRecord {
    public float steps=0;
    public long timestamp = 0;
    public int type=1;

    public StepRecord(float steps, long timestamp) {
        this.steps = steps;
        this.timestamp = timestamp;
        this.type = 1;
    }
}
