/*
 * Handles each child tag name found inside a Companion element and tells the shared parser how to
 * read it. String children either go into a list or go to a setter on the Companion builder.
 * Structured children are parsed as registered classes, and their results go to collector objects.
 * The caller owns all the lists and the builder, and they fill up over successive calls, so they
 * should be read only after every child tag has been passed in. Tag names are matched ignoring
 * case, and a name that matches no branch is skipped without an error.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import app.common.parse.util.AnimatorUtils;

import java.util.List;

public final class CompanionConsumer implements Consumer {
    public final RegistryXmlParser parser;
    public final List staticResources;
    public final List errors;
    public final List iFrameResources;
    public final List htmlResources;
    public final Companion.Builder builder;
    public final List clickTrackings;

    @Override
    public final void accept(Object value) {
        String tagName = (String) value;
        // The constant is the receiver of equalsIgnoreCase, so a null tag name matches no branch
        // and is skipped instead of throwing.
        if ("StaticResource".equalsIgnoreCase(tagName)) {
            parser.parseClass("StaticResource", new OptionalTagCollector(staticResources, errors));
        } else if ("IFrameResource".equalsIgnoreCase(tagName)) {
            parser.parseString(AnimatorUtils.listAdder(iFrameResources, iFrameResources), new IFrameResourceErrorLogger(errors));
        } else if ("HTMLResource".equalsIgnoreCase(tagName)) {
            parser.parseString(AnimatorUtils.listAdder(htmlResources, htmlResources), new HtmlResourceErrorLogger(errors));
        } else if ("AltText".equalsIgnoreCase(tagName)) {
            // Single-valued children go straight to builder setters, so a repeated AltText or
            // CompanionClickThrough calls the setter again.
            parser.parseString(builder::setAltText, new AltTextErrorConsumer(errors));
        } else if ("AdParameters".equalsIgnoreCase(tagName)) {
            parser.parseClass("AdParameters", new CompanionAdParametersResultConsumer(builder, errors));
        } else if ("CompanionClickThrough".equalsIgnoreCase(tagName)) {
            parser.parseString(builder::setCompanionClickThrough, new CompanionClickThroughErrorConsumer(errors));
        } else if ("CompanionClickTracking".equalsIgnoreCase(tagName)) {
            parser.parseClass("CompanionClickTracking", new TagCollector(clickTrackings, errors));
        } else if ("TrackingEvents".equalsIgnoreCase(tagName)) {
            parser.parseClass("TrackingEvents", new TrackingEventsResultConsumer(builder, errors));
        }
    }

    public CompanionConsumer(RegistryXmlParser parser, List staticResources, List errors, List iFrameResources, List htmlResources, Companion.Builder builder, List clickTrackings) {
        this.parser = parser;
        this.staticResources = staticResources;
        this.errors = errors;
        this.iFrameResources = iFrameResources;
        this.htmlResources = htmlResources;
        this.builder = builder;
        this.clickTrackings = clickTrackings;
    }
}
