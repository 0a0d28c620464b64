/*
 * Gathers parsed tag values into a shared tags list and hands each result's nested errors, with
 * the shared errors list, to AnimatorUtils.collectErrors.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class NonNullTagCollector implements NonNullConsumer {

    public final List tags;

    public final List errors;

    @Override
    public final void accept(Object result) {
        ParseResult tagsParseResult = (ParseResult) result;
        Object value = tagsParseResult.value;
        // A null value is skipped, yet its errors are still collected, so a failed tag leaves no
        // null in tags.
        if (value != null) {
            this.tags.add(value);
        }
        AnimatorUtils.collectErrors(this.errors, this.errors, tagsParseResult.errors);
    }

    public NonNullTagCollector(List tags, List errors) {
        this.tags = tags;
        this.errors = errors;
    }
}
