/*
 * Adds one ParseError for "Linear" with a fixed message on each call; the exception passed in is
 * not included, so every failure reads the same in errors.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.ParseError;

import java.util.List;

public final class LinearErrorCollector implements Consumer {

    public final List errors;

    public LinearErrorCollector(List errors) {
        this.errors = errors;
    }

    @Override
    public final void accept(Object exception) {
        this.errors.add(ParseError.buildFrom("Linear", new Exception("Unable to parse tags in Linear")));
    }
}
