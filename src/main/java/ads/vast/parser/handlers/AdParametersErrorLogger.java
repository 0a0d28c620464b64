package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Records an AdParameters parse failure in errors. The argument must be an Exception or the cast
 * throws.
 */
public final class AdParametersErrorLogger implements Consumer {

    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse AdParameters body", (Exception) exception, "AdParameters", this.errors);
    }

    public AdParametersErrorLogger(List errors) {
        this.errors = errors;
    }
}
