/*
 * Records a failure to read a URI value as a parse error, passing a fixed message, the exception
 * and the lowercase element name uri to AnimatorUtils.addParseError.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class UriErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse URI value", (Exception) exception, "uri", this.errors);
    }

    public UriErrorConsumer(List errors) {
        this.errors = errors;
    }
}
