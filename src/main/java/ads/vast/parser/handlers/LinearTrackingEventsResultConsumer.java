/*
 * Sets the tracking events list parsed from a Linear element's TrackingEvents onto the Linear
 * builder. It then merges the nested parse's errors into the shared errors list.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class LinearTrackingEventsResultConsumer implements NonNullConsumer {
    public final Linear.Builder builder;
    public final List errors;

    @Override
    public final void accept(Object value) {
        ParseResult parseResult = (ParseResult) value;
        // Unlike TrackingEventsResultConsumer, this sets the list without a null check, so a null
        // value reaches setTrackingEvents.
        this.builder.setTrackingEvents((List) parseResult.value);
        AnimatorUtils.collectErrors(this.errors, this.errors, parseResult.errors);
    }

    public LinearTrackingEventsResultConsumer(Linear.Builder builder, List errors) {
        this.builder = builder;
        this.errors = errors;
    }
}
