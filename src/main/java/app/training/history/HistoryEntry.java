/*
 * A plain mutable record that queryHistory fills from one history row: the distance as a float,
 * the duration as stored text, the type code, and the dateTraining value that rows are filtered
 * and sorted by.
 */
package app.training.history;

/**
 * One finished training as listed in the history.
 */
public class HistoryEntry {
    public float distance;
    public String timeTraining;
    public int typeTraining;
    public long dateTraining;

    public HistoryEntry(float distance, String timeTraining, int typeTraining, long dateTraining) {
        this.distance = distance;
        this.timeTraining = timeTraining;
        this.typeTraining = typeTraining;
        this.dateTraining = dateTraining;
    }
}
