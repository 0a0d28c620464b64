// Stand-in for the Smaato SDK (com.smaato.sdk): the lifecycle of a screen, told to observers.
package com.smaato.sdk.sys;

public interface Lifecycle {
    void addObserver(Observer observer);

    void removeObserver(Observer observer);

    /** By default an observer does nothing on any event. */
    interface Observer {
        default void onCreate(Lifecycle lifecycle) {
        }

        default void onStart(Lifecycle lifecycle) {
        }

        default void onResume(Lifecycle lifecycle) {
        }

        default void onPause(Lifecycle lifecycle) {
        }

        default void onStop(Lifecycle lifecycle) {
        }

        default void onDestroy(Lifecycle lifecycle) {
        }
    }
}
