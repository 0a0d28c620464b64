package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.VideoClicks;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import java.util.List;

/**
 * Handles one child tag of VideoClicks, ignoring case. ClickThrough goes to the builder.
 * ClickTracking and CustomClick entries each collect into their own list. All branches share one
 * error list.
 */
public final class VideoClicksConsumer implements Consumer {
    public final RegistryXmlParser parser;
    public final VideoClicks.Builder builder;
    public final List errors;
    public final List clickTrackings;
    public final List customClicks;

    @Override
    public final void accept(Object obj) {
        RegistryXmlParser registryXmlParser = this.parser;
        VideoClicks.Builder builder = this.builder;
        List list = this.errors;
        List list2 = this.clickTrackings;
        List list3 = this.customClicks;
        String str = (String) obj;
        // The tag name is the receiver here, so a null name throws. Names matching no branch parse
        // nothing.
        if (str.equalsIgnoreCase("ClickThrough")) {
            registryXmlParser.parseClass("ClickThrough", new ClickThroughConsumer(builder, list));
        } else if (str.equalsIgnoreCase("ClickTracking")) {
            registryXmlParser.parseClass("ClickTracking", new ClickTrackingResultConsumer(list2, list));
        } else if (str.equalsIgnoreCase("CustomClick")) {
            registryXmlParser.parseClass("CustomClick", new CustomClickResultConsumer(list3, list));
        }
    }

    public VideoClicksConsumer(RegistryXmlParser registryXmlParser, VideoClicks.Builder builder, List list, List list2, List list3) {
        this.parser = registryXmlParser;
        this.builder = builder;
        this.errors = list;
        this.clickTrackings = list2;
        this.customClicks = list3;
    }
}
