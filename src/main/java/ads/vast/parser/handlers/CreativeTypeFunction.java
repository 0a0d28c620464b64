/*
 * Converts a creativeType string to a StaticResource.CreativeType through CreativeType.parse, and
 * shares one stateless INSTANCE.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.model.StaticResource;

public final class CreativeTypeFunction implements CheckedFunction {

    public static final CreativeTypeFunction INSTANCE = new CreativeTypeFunction();

    @Override
    public final Object apply(Object value) {
        String parsed = (String) value;
        // Objects.requireNonNull rejects a null from parse instead of returning it.
        return Objects.requireNonNull(StaticResource.CreativeType.parse(parsed));
    }
}
