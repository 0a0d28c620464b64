package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Records a failure to read a URI value as a parse error under the name "uri".
 */
public final class UriErrorConsumer implements Consumer {
    public final List errors;

    @Override
    public final void accept(Object obj) {
        List list = this.errors;
        AnimatorUtils.addParseError("Unable to parse URI value", (Exception) obj, "uri", list);
    }

    public UriErrorConsumer(List list) {
        this.errors = list;
    }
}
