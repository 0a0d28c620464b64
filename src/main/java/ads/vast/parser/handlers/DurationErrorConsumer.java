/*
 * Records a failure to read a Duration value as a parse error, passing the exception, a fixed
 * message and the element name Duration to AnimatorUtils.addParseError.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class DurationErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse Duration value", (Exception) exception, "Duration", this.errors);
    }

    public DurationErrorConsumer(List errors) {
        this.errors = errors;
    }
}
