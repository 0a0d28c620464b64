/*
 * Receives a ParseResult for an AdParameters element, stores its value on a shared Linear.Builder
 * and hands the result's nested errors, with the shared errors list, to
 * AnimatorUtils.collectErrors.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.AdParameters;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class AdParametersConsumer implements NonNullConsumer {

    public final Linear.Builder builder;

    public final List errors;

    @Override
    public final void accept(Object value) {
        // A non-ParseResult argument throws ClassCastException here, before the builder is
        // touched.
        ParseResult tagsParseResult = (ParseResult) value;
        this.builder.setAdParameters((AdParameters) tagsParseResult.value);
        AnimatorUtils.collectErrors(this.errors, this.errors, tagsParseResult.errors);
    }

    public AdParametersConsumer(Linear.Builder builder, List errors) {
        this.builder = builder;
        this.errors = errors;
    }
}
