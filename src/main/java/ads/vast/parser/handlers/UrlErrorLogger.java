/*
 * Reports a URL value that failed to parse under the element name "url", through
 * AnimatorUtils.addParseError with errors; a non-Exception argument throws ClassCastException.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class UrlErrorLogger implements Consumer {

    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse URL value", (Exception) exception, "url", this.errors);
    }

    public UrlErrorLogger(List errors) {
        this.errors = errors;
    }
}
