package app.nativead;

import com.smaato.sdk.flow.Action1;

public final class ClickUrlSuccessConsumer implements Action1<Object> {
    public final String url;

    public ClickUrlSuccessConsumer(String url) {
        this.url = url;
    }

    @Override
    public final void invoke(Object obj) {
        // Nothing more to do: the listener was told of the click when handling started.
    }
}
