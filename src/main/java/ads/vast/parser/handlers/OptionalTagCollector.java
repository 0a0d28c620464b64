/*
 * Appends each non-null parsed value to the shared tags list through Objects.onNotNull, and hands
 * the result's nested errors, with the shared errors list, to AnimatorUtils.collectErrors.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class OptionalTagCollector implements NonNullConsumer {

    public final List tags;
    public final List errors;

    @Override
    public final void accept(Object result) {
        ParseResult tagsParseResult = (ParseResult) result;
        // A null value adds nothing to tags, but the errors step below still runs.
        Objects.onNotNull(tagsParseResult.value, tags::add);
        AnimatorUtils.collectErrors(this.errors, this.errors, tagsParseResult.errors);
    }

    public OptionalTagCollector(List tags, List errors) {
        this.tags = tags;
        this.errors = errors;
    }
}
