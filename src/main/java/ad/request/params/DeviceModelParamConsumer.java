/*
 * Stores a device model string in a caller-supplied parameter map under the key "devicemodel".
 */
package ad.request.params;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class DeviceModelParamConsumer implements Consumer<String> {

    public final HashMap<String, String> params;

    public DeviceModelParamConsumer(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public final void accept(String deviceModel) {
        // Overwrites any earlier value, and HashMap accepts a null model as a value.
        params.put("devicemodel", deviceModel);
    }
}
