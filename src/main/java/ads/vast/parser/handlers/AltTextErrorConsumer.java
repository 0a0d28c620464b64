/*
 * Records a failure to read an AltText element as a parse error by passing the exception, a fixed
 * message and the element name AltText to AnimatorUtils.addParseError with the shared errors list.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class AltTextErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse AltText", (Exception) exception, "AltText", this.errors);
    }

    public AltTextErrorConsumer(List errors) {
        this.errors = errors;
    }
}
