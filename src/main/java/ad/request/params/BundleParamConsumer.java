/*
 * Stores a bundle string in a caller-supplied parameter map under the key "bundle", so the
 * caller's own map fills in as accept is called.
 */
package ad.request.params;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class BundleParamConsumer implements Consumer<String> {

    public final HashMap<String, String> params;

    public BundleParamConsumer(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public final void accept(String bundle) {
        // Replaces any earlier bundle value, because the map is shared with the caller by
        // reference.
        params.put("bundle", bundle);
    }
}
