/*
 * IconClicksConsumer uses this when the IconClickThrough text cannot be read. It passes the
 * exception, a fixed message and the element name to AnimatorUtils.addParseError with the shared
 * list.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class IconClickThroughErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse IconClickThrough value", (Exception) exception, "IconClickThrough", this.errors);
    }

    public IconClickThroughErrorConsumer(List errors) {
        this.errors = errors;
    }
}
