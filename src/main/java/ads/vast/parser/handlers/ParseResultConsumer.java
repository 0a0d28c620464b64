package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Adds the parsed value to values, null included, then forwards the nested parse errors.
 */
public final class ParseResultConsumer implements Consumer<ParseResult> {

    public final List values;
    public final List errors;

    @Override
    public final void accept(ParseResult parseResult) {
        this.values.add(parseResult.value);
        AnimatorUtils.collectErrors(this.errors, this.errors, parseResult.errors);
    }

    public ParseResultConsumer(List values, List errors) {
        this.values = values;
        this.errors = errors;
    }
}
