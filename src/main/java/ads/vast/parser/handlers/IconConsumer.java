/*
 * Handles each child tag name inside an Icon element and tells the shared parser how to read it.
 * StaticResource elements are parsed as a class into a resource list. IFrameResource, HTMLResource
 * and IconViewTracking text is added to a separate list for each. IconClicks is parsed as a class
 * and set on the Icon builder. The caller owns the lists and the builder, and they grow over
 * successive calls, so they are complete only after the last child has been handled. Unknown tag
 * names are ignored.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class IconConsumer implements Consumer {
    public final RegistryXmlParser parser;
    public final List staticResources;
    public final List errors;
    public final List iFrameResources;
    public final List htmlResources;
    public final List viewTrackings;
    public final Icon.Builder builder;

    @Override
    public final void accept(Object value) {
        String tagName = (String) value;
        // Because tagName is the receiver of equalsIgnoreCase, a null name throws a
        // NullPointerException. In CompanionConsumer, by contrast, a null name is skipped.
        if (tagName.equalsIgnoreCase("StaticResource")) {
            parser.parseClass("StaticResource", new NonNullTagCollector(staticResources, errors));
        } else if (tagName.equalsIgnoreCase("IFrameResource")) {
            parser.parseString(AnimatorUtils.listAdder(iFrameResources, iFrameResources), new IFrameResourceValueErrorLogger(errors));
        } else if (tagName.equalsIgnoreCase("HTMLResource")) {
            parser.parseString(AnimatorUtils.listAdder(htmlResources, htmlResources), new HtmlResourceValueErrorLogger(errors));
        } else if (tagName.equalsIgnoreCase("IconViewTracking")) {
            parser.parseString(AnimatorUtils.listAdder(viewTrackings, viewTrackings), new IconViewTrackingErrorLogger(errors));
        } else if (tagName.equalsIgnoreCase("IconClicks")) {
            parser.parseClass("IconClicks", new IconClicksResultConsumer(builder, errors));
        }
    }

    public IconConsumer(RegistryXmlParser parser, List staticResources, List errors, List iFrameResources, List htmlResources, List viewTrackings, Icon.Builder builder) {
        this.parser = parser;
        this.staticResources = staticResources;
        this.errors = errors;
        this.iFrameResources = iFrameResources;
        this.htmlResources = htmlResources;
        this.viewTrackings = viewTrackings;
        this.builder = builder;
    }
}
