package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.AdParameters;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Sets the parsed AdParameters on the Companion builder and appends the result's errors to the
 * shared list.
 */
public final class CompanionAdParametersResultConsumer implements NonNullConsumer {
    public final Companion.Builder builder;
    public final List errors;

    @Override
    public final void accept(Object obj) {
        Companion.Builder builder = this.builder;
        List list = this.errors;
        ParseResult parseResult = (ParseResult) obj;
        // The value is passed without a null check, unlike the tracking-events consumer, which
        // skips a null list.
        builder.setAdParameters((AdParameters) parseResult.value);
        AnimatorUtils.collectErrors(list, list, parseResult.errors);
    }

    public CompanionAdParametersResultConsumer(Companion.Builder builder, List list) {
        this.builder = builder;
        this.errors = list;
    }
}
