/*
 * Declares no methods; HistoryAdapter casts its listener to HistoryActivity before calling
 * anything.
 */
package app.history.adapter;

public interface HistoryListener {
}
