/*
 * Collects each parsed child result of a CompanionAds element. The value is added to the shared
 * results list through Objects.onNotNull, and the result's errors are merged into the shared
 * errors list.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class CompanionAdsResultConsumer implements NonNullConsumer {
    public final List results;
    public final List errors;

    @Override
    public final void accept(Object value) {
        ParseResult parseResult = (ParseResult) value;
        Objects.onNotNull(parseResult.value, this.results::add);
        // The errors are merged on every call, so errors from each child result build up in the
        // one list given at construction.
        AnimatorUtils.collectErrors(this.errors, this.errors, parseResult.errors);
    }

    public CompanionAdsResultConsumer(List results, List errors) {
        this.results = results;
        this.errors = errors;
    }
}
