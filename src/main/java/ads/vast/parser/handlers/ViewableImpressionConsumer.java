/*
 * Takes the parse result of a viewable-impression element, puts its value on the Verification
 * builder and appends any nested parse errors to the error list. Both the builder and the list
 * come from the constructor and are changed in place.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.model.ViewableImpression;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Sets the parsed ViewableImpression on the Verification builder, null included, then forwards
 * the nested parse errors.
 */
public final class ViewableImpressionConsumer implements NonNullConsumer {

    public final Verification.Builder builder;
    public final List errors;

    @Override
    public final void accept(Object value) {
        // The interface hands over a raw Object, so anything other than a ParseResult throws
        // ClassCastException here.
        ParseResult parseResult = (ParseResult) value;
        this.builder.setViewableImpression((ViewableImpression) parseResult.value);
        // Only the first and third arguments are used.
        AnimatorUtils.collectErrors(this.errors, this.errors, parseResult.errors);
    }

    public ViewableImpressionConsumer(Verification.Builder builder, List errors) {
        this.builder = builder;
        this.errors = errors;
    }
}
