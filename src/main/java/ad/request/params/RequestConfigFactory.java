/*
 * Builds a RequestConfig from the dependency container, taking the user agent from the data
 * collector's system info and the API URL from the string registered as "SOMA_API_URL".
 */
package ad.request.params;

import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

public final class RequestConfigFactory implements ClassFactory<RequestConfig> {

    /**
     * Has no fields, so one shared instance serves every call.
     */
    public static final RequestConfigFactory INSTANCE = new RequestConfigFactory();

    @Override
    public final RequestConfig get(DiConstructor diConstructor) {
        // Resolved before the URL, so a failing user-agent lookup stops construction first.
        final String userAgent = diConstructor.get(DataCollector.class).getSystemInfo().getUserAgent();

        return new RequestConfig(
                diConstructor.get("SOMA_API_URL", String.class),
                userAgent
        );
    }
}
