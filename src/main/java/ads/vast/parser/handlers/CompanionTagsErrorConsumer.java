/*
 * Turns an exception raised while reading the child tags of a Companion into a parse error,
 * passing a fixed message and the element name Companion to AnimatorUtils.addParseError.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class CompanionTagsErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse tags in Companion", (Exception) exception, "Companion", this.errors);
    }

    public CompanionTagsErrorConsumer(List errors) {
        this.errors = errors;
    }
}
