/*
 * Reports a URL value that could not be parsed inside an Icon, under the element name "Icon"
 * rather than the "url" that UrlErrorLogger uses.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class IconUrlErrorLogger implements Consumer {

    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse URL value", (Exception) exception, "Icon", this.errors);
    }

    public IconUrlErrorLogger(List errors) {
        this.errors = errors;
    }
}
