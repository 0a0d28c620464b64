/*
 * Turns an exception raised while reading the child tags of CompanionAds into a parse error entry,
 * passing a fixed message and the element name CompanionAds to AnimatorUtils.addParseError.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class CompanionAdsTagsErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse tags in CompanionAds", (Exception) exception, "CompanionAds", this.errors);
    }

    public CompanionAdsTagsErrorConsumer(List errors) {
        this.errors = errors;
    }
}
