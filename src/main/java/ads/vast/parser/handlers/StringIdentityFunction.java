/*
 * Returns its input unchanged as a String. The single INSTANCE holds no state, so it can be
 * shared, and an input that is not a String throws ClassCastException.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

public final class StringIdentityFunction implements CheckedFunction {
    public static final StringIdentityFunction INSTANCE = new StringIdentityFunction();

    @Override
    public final Object apply(Object value) {
        return (String) value;
    }
}
