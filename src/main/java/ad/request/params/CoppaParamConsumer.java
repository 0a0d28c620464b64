/*
 * Stores a COPPA integer in a caller-supplied parameter map, as text under the key "coppa".
 */
package ad.request.params;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class CoppaParamConsumer implements Consumer<Integer> {

    public final HashMap<String, String> params;

    public CoppaParamConsumer(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public final void accept(Integer coppa) {
        // String.valueOf turns 1 into "1", and a null Integer into the text "null" rather than
        // throwing.
        params.put("coppa", String.valueOf(coppa));
    }
}
