/*
 * Reports a failure to read the CompanionClickThrough text as a parse error, handing the
 * exception, a fixed message and the element name to AnimatorUtils.addParseError with the shared
 * list.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class CompanionClickThroughErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse CompanionClickThrough", (Exception) exception, "CompanionClickThrough", this.errors);
    }

    public CompanionClickThroughErrorConsumer(List errors) {
        this.errors = errors;
    }
}
