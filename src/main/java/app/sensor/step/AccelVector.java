/*
 * Stores one three-axis sensor reading together with its Euclidean length.
 */
package app.sensor.step;

public class AccelVector {

    public float axisX;

    public float axisY;

    public float axisZ;
    public double magnitude;

    public AccelVector(float[] values) {
        axisX = values[0];
        axisY = values[1];
        axisZ = values[2];

        // values needs at least three entries. For example, (3, 4, 0) gives a magnitude of 5.
        magnitude = Math.sqrt(axisZ * axisZ + (axisY * axisY + axisX * axisX));
    }
}
