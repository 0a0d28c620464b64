/*
 * Records a failure to read a Description value as a parse error by handing the exception, a fixed
 * message and the element name Description to AnimatorUtils.addParseError.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class DescriptionErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse Description value", (Exception) exception, "Description", this.errors);
    }

    public DescriptionErrorConsumer(List errors) {
        this.errors = errors;
    }
}
