/*
 * ViewabilityStateDispatcher uses this for "NotViewable" text. It passes a fixed message, the
 * exception and the element name "NotViewable" to AnimatorUtils.addParseError with errors.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class NotViewableErrorLogger implements Consumer {

    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse NotViewableImpression value", (Exception) exception, "NotViewable", this.errors);
    }

    public NotViewableErrorLogger(List errors) {
        this.errors = errors;
    }
}
