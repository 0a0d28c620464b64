/*
 * Stores a parsed InLine on a shared Ad.Builder, as AdTypeDispatcher chooses for an "InLine" ad
 * type, and hands the result's nested errors, with the shared errors list, to
 * AnimatorUtils.collectErrors.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class InLineConsumer implements NonNullConsumer {

    public final Ad.Builder builder;
    public final List errors;

    @Override
    public final void accept(Object value) {
        ParseResult parseResult = (ParseResult) value;
        this.builder.setInLine((InLine) parseResult.value);
        AnimatorUtils.collectErrors(this.errors, this.errors, parseResult.errors);
    }

    public InLineConsumer(Ad.Builder builder, List errors) {
        this.builder = builder;
        this.errors = errors;
    }
}
