/*
 * Forwards a ParseResult through Objects.onNotNull to a ParseResultConsumer bound to the shared
 * values and errors lists. Each call creates a new consumer, but all of them work on the same two
 * lists.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

public final class ParseResultDispatcher implements NonNullConsumer {
    public final List values;
    public final List errors;

    @Override
    public final void accept(Object value) {
        Objects.onNotNull((ParseResult) value, new ParseResultConsumer(values, errors));
    }

    public ParseResultDispatcher(List values, List errors) {
        this.values = values;
        this.errors = errors;
    }
}
