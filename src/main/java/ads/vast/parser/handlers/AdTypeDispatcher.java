/*
 * Routes an Ad's type name to the parser. An InLine or Wrapper name makes parser parse that class
 * and pass the result to a consumer that sets it on the shared Ad.Builder.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import java.util.List;

public final class AdTypeDispatcher implements Consumer {

    public final RegistryXmlParser parser;
    public final Ad.Builder adBuilder;
    public final List errors;

    @Override
    public final void accept(Object value) {
        NonNullConsumer consumer;
        String adType = (String) value;
        // Matching ignores case, and adType is reset to its canonical spelling, so "inline" still
        // calls parseClass("InLine", ...); a null name throws NullPointerException here.
        if (adType.equalsIgnoreCase("InLine")) {
            consumer = new InLineConsumer(adBuilder, errors);
            adType = "InLine";
        } else if (adType.equalsIgnoreCase("Wrapper")) {
            consumer = new WrapperConsumer(adBuilder, errors);
            adType = "Wrapper";
        } else {
            // Any other name returns without parsing anything.
            return;
        }

        parser.parseClass(adType, consumer);
    }

    public AdTypeDispatcher(RegistryXmlParser parser, Ad.Builder adBuilder, List errors) {
        this.parser = parser;
        this.adBuilder = adBuilder;
        this.errors = errors;
    }
}
