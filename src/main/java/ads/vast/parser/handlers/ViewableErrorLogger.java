/*
 * ViewabilityStateDispatcher uses this for "Viewable" text. It passes a fixed message, the
 * exception and the element name "Viewable" to AnimatorUtils.addParseError with errors.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class ViewableErrorLogger implements Consumer {

    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse ViewableImpression value", (Exception) exception, "Viewable", this.errors);
    }

    public ViewableErrorLogger(List errors) {
        this.errors = errors;
    }
}
