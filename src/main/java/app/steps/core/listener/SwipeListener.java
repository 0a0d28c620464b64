package app.steps.core.listener;

/**
 * Told of a horizontal swipe over the month calendar; movedRight is true when the finger moved right.
 */
public interface SwipeListener {
    void onSwipe(boolean movedRight);
}
