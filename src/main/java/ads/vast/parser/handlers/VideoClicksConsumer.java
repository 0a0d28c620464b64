/*
 * Handles each child tag name inside a VideoClicks element and asks the shared parser to read it
 * as a registered class. ClickThrough goes with the VideoClicks builder to ClickThroughConsumer.
 * Each ClickTracking and CustomClick result is added to its own caller-owned list, and its errors
 * are merged into the shared list. Other names are ignored.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.VideoClicks;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import java.util.List;

public final class VideoClicksConsumer implements Consumer {
    public final RegistryXmlParser parser;
    public final VideoClicks.Builder builder;
    public final List errors;
    public final List clickTrackings;
    public final List customClicks;

    @Override
    public final void accept(Object value) {
        String tagName = (String) value;
        // tagName is the receiver of equalsIgnoreCase, so a null tag name throws a
        // NullPointerException here instead of being skipped.
        if (tagName.equalsIgnoreCase("ClickThrough")) {
            parser.parseClass("ClickThrough", new ClickThroughConsumer(builder, errors));
        } else if (tagName.equalsIgnoreCase("ClickTracking")) {
            parser.parseClass("ClickTracking", new ClickTrackingResultConsumer(clickTrackings, errors));
        } else if (tagName.equalsIgnoreCase("CustomClick")) {
            parser.parseClass("CustomClick", new CustomClickResultConsumer(customClicks, errors));
        }
    }

    public VideoClicksConsumer(RegistryXmlParser parser, VideoClicks.Builder builder, List errors, List clickTrackings, List customClicks) {
        this.parser = parser;
        this.builder = builder;
        this.errors = errors;
        this.clickTrackings = clickTrackings;
        this.customClicks = customClicks;
    }
}
