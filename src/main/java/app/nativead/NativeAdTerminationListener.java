/*
 * Callback that NativeAdClickAction runs when handling a click URL ends.
 */
package app.nativead;

public interface NativeAdTerminationListener {
    void onTerminate();
}
