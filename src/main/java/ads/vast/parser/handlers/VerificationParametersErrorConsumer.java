/*
 * Records a failure to read VerificationParameters text as a parse error, handing the exception, a
 * fixed message and the element name to AnimatorUtils.addParseError with the shared errors list.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class VerificationParametersErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(Object exception) {
        AnimatorUtils.addParseError("Unable to parse verification parameters", (Exception) exception, "VerificationParameters", this.errors);
    }

    public VerificationParametersErrorConsumer(List errors) {
        this.errors = errors;
    }
}
