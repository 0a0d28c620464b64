package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * ViewabilityStateDispatcher uses this for "ViewUndetermined" text. It records the failure under
 * that element name in errors.
 */
public final class ViewUndeterminedErrorLogger implements Consumer {

    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse ViewUndetermined value", (Exception) exception, "ViewUndetermined", this.errors);
    }

    public ViewUndeterminedErrorLogger(List errors) {
        this.errors = errors;
    }
}
