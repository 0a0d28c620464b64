/*
 * Each call adds one ParseError for "ViewableImpression", built from a new Exception with a fixed
 * message; the exception passed in is not included.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.ParseError;

import java.util.List;

public final class ViewableImpressionErrorCollector implements Consumer {

    public final List errors;

    @Override
    public final void accept(Object exception) {
        this.errors.add(ParseError.buildFrom("ViewableImpression", new Exception("Unable to parse tags in ViewableImpression")));
    }

    public ViewableImpressionErrorCollector(List errors) {
        this.errors = errors;
    }
}
