/*
 * Receives the ParseResult of one ClickTracking element. It adds the result's value to a results
 * list shared with the caller and merges the result's errors into the shared errors list.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class ClickTrackingResultConsumer implements NonNullConsumer {
    public final List results;
    public final List errors;

    @Override
    public final void accept(Object value) {
        ParseResult parseResult = (ParseResult) value;
        // The value goes through Objects.onNotNull before add. The errors are merged on every
        // call, so an element that fails still has its errors recorded.
        Objects.onNotNull(parseResult.value, this.results::add);
        AnimatorUtils.collectErrors(this.errors, this.errors, parseResult.errors);
    }

    public ClickTrackingResultConsumer(List results, List errors) {
        this.results = results;
        this.errors = errors;
    }
}
