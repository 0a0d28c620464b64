package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Records an AdServingId value parse failure in errors. A non-Exception argument fails the cast.
 */
public final class AdServingIdErrorLogger implements Consumer {

    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse AdServingId value", (Exception) exception, "AdServingId", this.errors);
    }

    public AdServingIdErrorLogger(List errors) {
        this.errors = errors;
    }
}
