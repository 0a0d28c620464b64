/*
 * Takes a ParseResult for a ClickThrough element, sets its value as the click-through beacon on a
 * shared VideoClicks.Builder, and passes the result's nested errors, with the shared errors list,
 * to AnimatorUtils.collectErrors.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.model.VideoClicks;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class ClickThroughConsumer implements NonNullConsumer {

    public final VideoClicks.Builder builder;
    public final List errors;

    @Override
    public final void accept(Object value) {
        ParseResult tagsParseResult = (ParseResult) value;
        // A value of another type throws ClassCastException at this cast.
        this.builder.setClickThrough((VastBeacon) tagsParseResult.value);
        AnimatorUtils.collectErrors(this.errors, this.errors, tagsParseResult.errors);
    }

    public ClickThroughConsumer(VideoClicks.Builder builder, List errors) {
        this.builder = builder;
        this.errors = errors;
    }
}
