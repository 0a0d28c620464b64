package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Records an AdServingId value parse failure in tags. A non-Exception argument fails the cast.
 */
public final class AdServingIdErrorLogger implements Consumer {

    public final List tags;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse AdServingId value", (Exception) exception, "AdServingId", this.tags);
    }

    public AdServingIdErrorLogger(List tags) {
        this.tags = tags;
    }
}
