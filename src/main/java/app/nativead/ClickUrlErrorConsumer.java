/*
 * Error callback for a click-URL launch that logs the failed URL and the throwable under the
 * "NativeAdPresenter" tag.
 */
package app.nativead;

import android.util.Log;

import com.smaato.sdk.flow.Action1;

public final class ClickUrlErrorConsumer implements Action1 {
    public final String url;

    public ClickUrlErrorConsumer(String url) {
        this.url = url;
    }

    @Override
    public final void invoke(Object obj) {
        // The throwable's string form is joined directly after the URL in one message.
        Log.e("NativeAdPresenter", "Could not launch url: " + this.url + (Throwable) obj);
    }
}
