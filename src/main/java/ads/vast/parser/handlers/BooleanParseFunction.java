/*
 * Converts XML text to a Boolean. It accepts only the words true and false, in any letter case,
 * and rejects all other text with a ValueConversionException.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

public final class BooleanParseFunction implements CheckedFunction {
    public static final BooleanParseFunction INSTANCE = new BooleanParseFunction();

    @Override
    public final Object apply(Object value) throws ValueConversionException {
        String text = (String) value;
        if (text.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (text.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        // Any other text ends up here, for example "1" or " true" with a leading space, and the
        // message quotes the rejected text.
        throw new ValueConversionException("Cannot convert: \"" + text + "\" to boolean");
    }
}
