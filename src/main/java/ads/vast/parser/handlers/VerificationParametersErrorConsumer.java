package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Records a failure to read the VerificationParameters text as a parse error in the shared error
 * list.
 */
public final class VerificationParametersErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(Object obj) {
        List list = this.errors;
        AnimatorUtils.addParseError("Unable to parse verification parameters", (Exception) obj, "VerificationParameters", list);
    }

    public VerificationParametersErrorConsumer(List list) {
        this.errors = list;
    }
}
