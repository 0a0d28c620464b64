/*
 * Discards each ParseError it receives, so the stateless INSTANCE can be shared.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.ParseError;

public final class NoOpParseErrorConsumer implements Consumer {

    public static final NoOpParseErrorConsumer INSTANCE = new NoOpParseErrorConsumer();

    // Parse errors are ignored.
    @Override
    public final void accept(Object value) {
        // Only a non-null argument that is not a ParseError fails here, with ClassCastException.
        ParseError parsedError = (ParseError) value;
    }
}
