package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import java.util.List;

/**
 * Handles one child tag of IconClicks, ignoring case. IconClickThrough is set as a single value on
 * the builder. Each IconClickTracking entry is appended to the tracking list. Both report into one
 * error list.
 */
public final class IconClicksConsumer implements Consumer {
    public final RegistryXmlParser parser;
    public final IconClicks.Builder builder;
    public final List errors;
    public final List clickTrackings;

    @Override
    public final void accept(Object obj) {
        RegistryXmlParser registryXmlParser = this.parser;
        IconClicks.Builder builder = this.builder;
        List list = this.errors;
        List list2 = this.clickTrackings;
        String str = (String) obj;
        // The tag name is the receiver of the comparison, so it must not be null.
        if (str.equalsIgnoreCase("IconClickThrough")) {
            registryXmlParser.parseString(builder::setIconClickThrough, new IconClickThroughErrorConsumer(list));
        } else if (str.equalsIgnoreCase("IconClickTracking")) {
            registryXmlParser.parseClass("IconClickTracking", new TrackingUrlResultConsumer(list2, list));
        }
    }

    public IconClicksConsumer(RegistryXmlParser registryXmlParser, IconClicks.Builder builder, List list, List list2) {
        this.parser = registryXmlParser;
        this.builder = builder;
        this.errors = list;
        this.clickTrackings = list2;
    }
}
