/*
 * Stores the AdParameters parsed from a Companion's AdParameters element on the Companion builder.
 * It then merges that parse's errors into the shared errors list.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.AdParameters;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class CompanionAdParametersResultConsumer implements NonNullConsumer {
    public final Companion.Builder builder;
    public final List errors;

    @Override
    public final void accept(Object value) {
        ParseResult parseResult = (ParseResult) value;
        // Unlike the list-based consumers, this has no null check, so whatever value the result
        // holds, null included, is passed to setAdParameters. A second AdParameters element calls
        // the setter again.
        this.builder.setAdParameters((AdParameters) parseResult.value);
        AnimatorUtils.collectErrors(this.errors, this.errors, parseResult.errors);
    }

    public CompanionAdParametersResultConsumer(Companion.Builder builder, List errors) {
        this.builder = builder;
        this.errors = errors;
    }
}
