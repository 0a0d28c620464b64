/*
 * Handles each child tag name inside a Verification element. JavaScriptResource results go through
 * ParseResultDispatcher into the caller's resource list. VerificationParameters text is set on the
 * Verification builder. ViewableImpression is parsed as a class and passed with the builder to
 * ViewableImpressionConsumer. A null name matches nothing, and any other name is skipped.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import java.util.List;

public final class VerificationConsumer implements Consumer {
    public final RegistryXmlParser parser;
    public final List javaScriptResources;
    public final List errors;
    public final Verification.Builder builder;

    @Override
    public final void accept(Object value) {
        String tagName = (String) value;
        if ("JavaScriptResource".equalsIgnoreCase(tagName)) {
            // A new dispatcher is made for each JavaScriptResource, but all of them share the same
            // two lists.
            parser.parseClass("JavaScriptResource", new ParseResultDispatcher(javaScriptResources, errors));
        } else if ("VerificationParameters".equalsIgnoreCase(tagName)) {
            parser.parseString(builder::setVerificationParameters, new VerificationParametersErrorConsumer(errors));
        } else if ("ViewableImpression".equalsIgnoreCase(tagName)) {
            parser.parseClass("ViewableImpression", new ViewableImpressionConsumer(builder, errors));
        }
    }

    public VerificationConsumer(RegistryXmlParser parser, List javaScriptResources, List errors, Verification.Builder builder) {
        this.parser = parser;
        this.javaScriptResources = javaScriptResources;
        this.errors = errors;
        this.builder = builder;
    }
}
