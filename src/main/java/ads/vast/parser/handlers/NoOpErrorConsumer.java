/*
 * Accepts a ParseError and discards it; INSTANCE is the single shared copy.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.ParseError;

public final class NoOpErrorConsumer implements Consumer {

    public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

    // Parse errors are ignored.
    @Override
    public final void accept(Object parseError) {
        // A non-ParseError argument throws ClassCastException here, while null passes.
        ParseError parsedError = (ParseError) parseError;
    }
}
