package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Records a failure to parse IFrameResource value text under the "IFrameResource" element name in
 * errors.
 */
public final class IFrameResourceValueErrorLogger implements Consumer {

    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse IFrameResource value", (Exception) exception, "IFrameResource", this.errors);
    }

    public IFrameResourceValueErrorLogger(List errors) {
        this.errors = errors;
    }
}
