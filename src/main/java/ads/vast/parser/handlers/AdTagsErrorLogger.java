/*
 * Reports a failure to parse tags inside an Ad: a fixed message, the exception and the element
 * name "Ad" go to AnimatorUtils.addParseError with errors.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class AdTagsErrorLogger implements Consumer {

    public final List errors;

    @Override
    public final void accept(Object error) {
        AnimatorUtils.addParseError("Unable to parse tags in Ad", (Exception) error, "Ad", this.errors);
    }

    public AdTagsErrorLogger(List errors) {
        this.errors = errors;
    }
}
