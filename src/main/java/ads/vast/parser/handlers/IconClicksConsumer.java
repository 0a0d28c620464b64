/*
 * Handles each child tag name inside an IconClicks element. IconClickThrough is read as a string
 * into the IconClicks builder. Each IconClickTracking is parsed as a class, and its result is
 * added to the caller's click tracking list. Other names are ignored.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import java.util.List;

public final class IconClicksConsumer implements Consumer {
    public final RegistryXmlParser parser;
    public final IconClicks.Builder builder;
    public final List errors;
    public final List clickTrackings;

    @Override
    public final void accept(Object value) {
        String tagName = (String) value;
        // Here the tag name is the receiver of equalsIgnoreCase, so a null name throws a
        // NullPointerException instead of being skipped.
        if (tagName.equalsIgnoreCase("IconClickThrough")) {
            parser.parseString(builder::setIconClickThrough, new IconClickThroughErrorConsumer(errors));
        } else if (tagName.equalsIgnoreCase("IconClickTracking")) {
            parser.parseClass("IconClickTracking", new TrackingUrlResultConsumer(clickTrackings, errors));
        }
    }

    public IconClicksConsumer(RegistryXmlParser parser, IconClicks.Builder builder, List errors, List clickTrackings) {
        this.parser = parser;
        this.builder = builder;
        this.errors = errors;
        this.clickTrackings = clickTrackings;
    }
}
