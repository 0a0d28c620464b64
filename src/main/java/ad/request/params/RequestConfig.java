/*
 * Holds the API URL and user agent for ad requests, and rejects null for either when it is built.
 */
package ad.request.params;

import com.smaato.sdk.core.util.Objects;

public class RequestConfig {

    public final String apiUrl;
    public final String userAgent;

    public RequestConfig(
            String apiUrl,
            String userAgent
    ) {
        this.apiUrl = Objects.requireNonNull(apiUrl);
        this.userAgent = Objects.requireNonNull(userAgent);
    }
}
