/*
 * Reports a failure to parse HTMLResource value text by passing a fixed message, the exception and
 * the element name "HTMLResource" to AnimatorUtils.addParseError with errors; a non-Exception
 * argument throws ClassCastException.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class HtmlResourceValueErrorLogger implements Consumer {

    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse HTMLResource value", (Exception) exception, "HTMLResource", this.errors);
    }

    public HtmlResourceValueErrorLogger(List errors) {
        this.errors = errors;
    }
}
