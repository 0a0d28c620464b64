package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import java.util.List;

/**
 * Handles one child tag name inside a Verification element and starts the matching parse. Names
 * are matched ignoring case. Any other name starts no parse.
 */
public final class VerificationConsumer implements Consumer {
    public final RegistryXmlParser parser;
    public final List javaScriptResources;
    public final List errors;
    public final Verification.Builder builder;

    @Override
    public final void accept(Object obj) {
        RegistryXmlParser registryXmlParser = this.parser;
        List list = this.javaScriptResources;
        List list2 = this.errors;
        Verification.Builder builder = this.builder;
        String str = (String) obj;
        // The literal is on the left, so a null tag name matches no branch instead of throwing.
        if ("JavaScriptResource".equalsIgnoreCase(str)) {
            registryXmlParser.parseClass("JavaScriptResource", new ParseResultDispatcher(list, list2));
        } else if ("VerificationParameters".equalsIgnoreCase(str)) {
            registryXmlParser.parseString(builder::setVerificationParameters, new VerificationParametersErrorConsumer(list2));
        } else if ("ViewableImpression".equalsIgnoreCase(str)) {
            registryXmlParser.parseClass("ViewableImpression", new ViewableImpressionConsumer(builder, list2));
        }
    }

    public VerificationConsumer(RegistryXmlParser registryXmlParser, List list, List list2, Verification.Builder builder) {
        this.parser = registryXmlParser;
        this.javaScriptResources = list;
        this.errors = list2;
        this.builder = builder;
    }
}
