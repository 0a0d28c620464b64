/*
 * Takes a ParseResult whose value is the list of icons, sets that list on a shared Linear.Builder,
 * and hands the nested errors, with the shared errors list, to AnimatorUtils.collectErrors.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class IconsConsumer implements NonNullConsumer {

    public final Linear.Builder builder;
    public final List errors;

    @Override
    public final void accept(Object parseResult) {
        ParseResult tagsParseResult = (ParseResult) parseResult;
        // This cast checks only the List type, not the types of its elements.
        builder.setIcons((List) tagsParseResult.value);
        AnimatorUtils.collectErrors(errors, errors, tagsParseResult.errors);
    }

    public IconsConsumer(Linear.Builder builder, List errors) {
        this.builder = builder;
        this.errors = errors;
    }
}
