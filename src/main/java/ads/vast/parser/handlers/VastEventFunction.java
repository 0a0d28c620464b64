/*
 * Maps an event name string to a VastEvent through VastEvent.parse; INSTANCE is one shared,
 * stateless copy.
 */
package ads.vast.parser.handlers;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.model.VastEvent;

public final class VastEventFunction implements CheckedFunction {

    public static final VastEventFunction INSTANCE = new VastEventFunction();

    @Override
    public final Object apply(Object value) {
        String parsed = (String) value;
        // Objects.requireNonNull rejects a null from parse instead of returning it.
        return Objects.requireNonNull(VastEvent.parse(parsed));
    }
}
