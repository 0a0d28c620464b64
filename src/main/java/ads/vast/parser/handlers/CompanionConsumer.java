package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Handles one child tag of a Companion element, ignoring case. Resource and CompanionClickTracking
 * entries append to their own lists, so repeated tags accumulate. AltText, AdParameters,
 * CompanionClickThrough and TrackingEvents go to the builder. Every branch reports into the one
 * shared error list.
 */
public final class CompanionConsumer implements Consumer {
    public final RegistryXmlParser parser;
    public final List staticResources;
    public final List errors;
    public final List iFrameResources;
    public final List htmlResources;
    public final Companion.Builder builder;
    public final List clickTrackings;

    @Override
    public final void accept(Object obj) {
        RegistryXmlParser registryXmlParser = this.parser;
        List list = this.staticResources;
        List list2 = this.errors;
        List list3 = this.iFrameResources;
        List list4 = this.htmlResources;
        Companion.Builder builder = this.builder;
        List list5 = this.clickTrackings;
        String str = (String) obj;
        // The literal is on the left, so a null tag name matches no branch instead of throwing.
        // Unknown names parse nothing.
        if ("StaticResource".equalsIgnoreCase(str)) {
            registryXmlParser.parseClass("StaticResource", new OptionalTagCollector(list, list2));
        } else if ("IFrameResource".equalsIgnoreCase(str)) {
            // IFrameResource and HTMLResource are read as plain text and collected into their own
            // lists. StaticResource, by contrast, is parsed as a nested element.
            StringCollector collector = AnimatorUtils.listAdder(list3, list3);
            registryXmlParser.parseString(collector, new IFrameResourceErrorLogger(list2));
        } else if ("HTMLResource".equalsIgnoreCase(str)) {
            StringCollector collector2 = AnimatorUtils.listAdder(list4, list4);
            registryXmlParser.parseString(collector2, new HtmlResourceErrorLogger(list2));
        } else if ("AltText".equalsIgnoreCase(str)) {
            registryXmlParser.parseString(builder::setAltText, new AltTextErrorConsumer(list2));
        } else if ("AdParameters".equalsIgnoreCase(str)) {
            registryXmlParser.parseClass("AdParameters", new CompanionAdParametersResultConsumer(builder, list2));
        } else if ("CompanionClickThrough".equalsIgnoreCase(str)) {
            registryXmlParser.parseString(builder::setCompanionClickThrough, new CompanionClickThroughErrorConsumer(list2));
        } else if ("CompanionClickTracking".equalsIgnoreCase(str)) {
            registryXmlParser.parseClass("CompanionClickTracking", new TagCollector(list5, list2));
        } else if ("TrackingEvents".equalsIgnoreCase(str)) {
            registryXmlParser.parseClass("TrackingEvents", new TrackingEventsResultConsumer(builder, list2));
        }
    }

    public CompanionConsumer(RegistryXmlParser registryXmlParser, List list, List list2, List list3, List list4, Companion.Builder builder, List list5) {
        this.parser = registryXmlParser;
        this.staticResources = list;
        this.errors = list2;
        this.iFrameResources = list3;
        this.htmlResources = list4;
        this.builder = builder;
        this.clickTrackings = list5;
    }
}
