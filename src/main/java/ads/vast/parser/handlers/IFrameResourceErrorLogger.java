/*
 * Reports an IFrameResource parse failure by passing a fixed message, the exception and the
 * element name "IFrameResource" to AnimatorUtils.addParseError with errors; a non-Exception
 * argument throws ClassCastException.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class IFrameResourceErrorLogger implements Consumer {

    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse IFrameResource", (Exception) exception, "IFrameResource", this.errors);
    }

    public IFrameResourceErrorLogger(List errors) {
        this.errors = errors;
    }
}
