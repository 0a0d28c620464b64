/*
 * Reports a StaticResource URI that failed to parse by passing a fixed message, the exception and
 * the element name "StaticResource" to AnimatorUtils.addParseError with errors.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class StaticResourceErrorLogger implements Consumer {

    public final List errors;

    @Override
    public final void accept(Object value) {
        AnimatorUtils.addParseError("Unable to parse StaticResource uri", (Exception) value, "StaticResource", this.errors);
    }

    public StaticResourceErrorLogger(List errors) {
        this.errors = errors;
    }
}
