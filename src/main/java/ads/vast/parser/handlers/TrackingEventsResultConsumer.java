/*
 * Sets the tracking events list parsed from a Companion's TrackingEvents element on the Companion
 * builder. It then merges the nested parse's errors into the shared errors list.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.parser.ParseResult;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class TrackingEventsResultConsumer implements NonNullConsumer {
    public final Companion.Builder builder;
    public final List errors;

    @Override
    public final void accept(Object value) {
        ParseResult parseResult = (ParseResult) value;
        // The setter goes through Objects.onNotNull, but the errors line below runs on every call.
        Objects.onNotNull((List) parseResult.value, this.builder::setTrackingEvents);
        AnimatorUtils.collectErrors(this.errors, this.errors, parseResult.errors);
    }

    public TrackingEventsResultConsumer(Companion.Builder builder, List errors) {
        this.builder = builder;
        this.errors = errors;
    }
}
