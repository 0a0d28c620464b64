/*
 * Sets the list of parsed media files on a shared Linear.Builder, then hands the result's nested
 * errors, with the shared errors list, to AnimatorUtils.collectErrors.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class MediaFilesConsumer implements NonNullConsumer {

    public final Linear.Builder builder;

    public final List errors;

    @Override
    public final void accept(Object value) {
        ParseResult tagsParseResult = (ParseResult) value;
        // This cast checks only the List type, not the types of its elements.
        this.builder.setMediaFiles((List) tagsParseResult.value);
        AnimatorUtils.collectErrors(this.errors, this.errors, tagsParseResult.errors);
    }

    public MediaFilesConsumer(Linear.Builder builder, List errors) {
        this.builder = builder;
        this.errors = errors;
    }
}
