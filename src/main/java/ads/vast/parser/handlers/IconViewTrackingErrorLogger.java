package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Records an IconViewTracking value parse failure in tags. A non-Exception argument fails the
 * cast.
 */
public final class IconViewTrackingErrorLogger implements Consumer {

    public final List tags;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse IconViewTracking value", (Exception) exception, "IconViewTracking", this.tags);
    }

    public IconViewTrackingErrorLogger(List tags) {
        this.tags = tags;
    }
}
