/*
 * Value type holding a native ad's click URL and its tracking URLs, with equality generated by
 * AutoValue.
 */
package app.nativead;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
@AutoValue.CopyAnnotations
public abstract class NativeAdClickInfo {
    public abstract String getClickUrl();

    public abstract List<String> getTrackingUrls();
}
