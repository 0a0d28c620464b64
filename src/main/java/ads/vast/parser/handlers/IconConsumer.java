package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

/**
 * Handles one child tag of an Icon element, ignoring case. StaticResource, IFrameResource,
 * HTMLResource and IconViewTracking values collect into separate lists. IconClicks is parsed as a
 * nested element and set on the builder. All failures go to the shared error list.
 */
public final class IconConsumer implements Consumer {
    public final RegistryXmlParser parser;
    public final List staticResources;
    public final List errors;
    public final List iFrameResources;
    public final List htmlResources;
    public final List viewTrackings;
    public final Icon.Builder builder;

    @Override
    public final void accept(Object obj) {
        RegistryXmlParser registryXmlParser = this.parser;
        List list = this.staticResources;
        List list2 = this.errors;
        List list3 = this.iFrameResources;
        List list4 = this.htmlResources;
        List list5 = this.viewTrackings;
        Icon.Builder builder = this.builder;
        String str = (String) obj;
        // Unlike in CompanionConsumer, the tag name is the receiver here, so a null name throws
        // rather than matching nothing.
        if (str.equalsIgnoreCase("StaticResource")) {
            registryXmlParser.parseClass("StaticResource", new NonNullTagCollector(list, list2));
        } else if (str.equalsIgnoreCase("IFrameResource")) {
            StringCollector collector = AnimatorUtils.listAdder(list3, list3);
            registryXmlParser.parseString(collector, new IFrameResourceValueErrorLogger(list2));
        } else if (str.equalsIgnoreCase("HTMLResource")) {
            StringCollector collector2 = AnimatorUtils.listAdder(list4, list4);
            registryXmlParser.parseString(collector2, new HtmlResourceValueErrorLogger(list2));
        } else if (str.equalsIgnoreCase("IconViewTracking")) {
            StringCollector collector3 = AnimatorUtils.listAdder(list5, list5);
            registryXmlParser.parseString(collector3, new IconViewTrackingErrorLogger(list2));
        } else if (str.equalsIgnoreCase("IconClicks")) {
            registryXmlParser.parseClass("IconClicks", new IconClicksResultConsumer(builder, list2));
        }
    }

    public IconConsumer(RegistryXmlParser registryXmlParser, List list, List list2, List list3, List list4, List list5, Icon.Builder builder) {
        this.parser = registryXmlParser;
        this.staticResources = list;
        this.errors = list2;
        this.iFrameResources = list3;
        this.htmlResources = list4;
        this.viewTrackings = list5;
        this.builder = builder;
    }
}
