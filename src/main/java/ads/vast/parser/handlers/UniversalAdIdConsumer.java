/*
 * Sets a parsed UniversalAdId on a shared Creative.Builder and hands the result's nested errors,
 * with the shared errors list, to AnimatorUtils.collectErrors.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.UniversalAdId;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class UniversalAdIdConsumer implements NonNullConsumer {

    public final Creative.Builder builder;

    public final List errors;

    @Override
    public final void accept(Object value) {
        ParseResult parseResult = (ParseResult) value;
        // The builder is set before errors are collected, so a ClassCastException from this cast
        // leaves both the builder and errors untouched.
        this.builder.setUniversalAdId((UniversalAdId) parseResult.value);
        AnimatorUtils.collectErrors(this.errors, this.errors, parseResult.errors);
    }

    public UniversalAdIdConsumer(Creative.Builder builder, List errors) {
        this.builder = builder;
        this.errors = errors;
    }
}
