/*
 * Records a failure to read an IconClicks value as a parse error, passing the exception, a fixed
 * message and the element name to AnimatorUtils.addParseError.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class IconClicksErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse IconClicks value", (Exception) exception, "IconClicks", this.errors);
    }

    public IconClicksErrorConsumer(List errors) {
        this.errors = errors;
    }
}
