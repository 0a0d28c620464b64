/*
 * Loads native ads and enriches their assets. It keeps the HTTP call factory, JSON adapter, image
 * loader and schedulers, and enrichAssets turns image URIs into drawables before the response is
 * handed on. Image loads block the calling thread, so enrichment must not run on the main thread.
 * A failed image load is logged and skipped, so the rest of the response is still returned.
 */
package app.nativead;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.smaato.sdk.SdkBase;
import com.smaato.sdk.log.Logger;
import com.smaato.sdk.nativead.NativeAdAssets;
import com.smaato.sdk.nativead.NativeAdRequest;
import com.smaato.sdk.net.Call;
import com.smaato.sdk.net.HttpClient;
import com.smaato.sdk.res.ImageLoader;
import com.smaato.sdk.util.JsonAdapter;
import com.smaato.sdk.util.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class NativeAdRepository {
    public final Call.Factory callFactory;
    public final ImageLoader imageLoader;
    public final JsonAdapter<NativeAdResponse> jsonAdapter;
    public final SdkBase sdkBase;
    public final Schedulers schedulers;

    public NativeAdRepository(SdkBase sdkBase, HttpClient factory, JsonAdapter<NativeAdResponse> jsonAdapter, ImageLoader imageLoader, Schedulers schedulers) {
        this.sdkBase = sdkBase;
        this.callFactory = factory;
        this.jsonAdapter = jsonAdapter;
        this.imageLoader = imageLoader;
        this.schedulers = schedulers;
    }

    public final void logError(Throwable throwable) {
        // Only the message is logged, not the stack trace, and a throwable with no message logs
        // null.
        Logger.e(throwable.getMessage());
    }

    public final NativeAdResponse enrichAssets(NativeAdRequest nativeAdRequest, NativeAdResponse nativeAdResponse) {
        // When the request wants image URLs instead of drawables, the response goes back unchanged
        // and no image is loaded.
        if (nativeAdRequest.shouldReturnUrlsForImageAssets()) {
            return nativeAdResponse;
        }
        List enrichedImages;
        NativeAdAssets nativeAdAssetsValue = nativeAdResponse.assets();
        String title = nativeAdAssetsValue.title();
        String text = nativeAdAssetsValue.text();
        String sponsored = nativeAdAssetsValue.sponsored();
        String cta = nativeAdAssetsValue.cta();
        NativeAdAssets.Image icon = nativeAdAssetsValue.icon();
        List images = nativeAdAssetsValue.images();
        // A null image list fails at once with NullPointerException, before any bitmap is loaded.
        if (images == null) {
            throw new NullPointerException("Null images");
        }
        Double rating = nativeAdAssetsValue.rating();
        // If the icon fails to load, the icon without a drawable is kept, because icon was already
        // set to the original.
        if (nativeAdAssetsValue.icon() != null) {
            try {
                Bitmap bitmap = this.imageLoader.load(nativeAdAssetsValue.icon().uri()).blockingGet();
                icon = nativeAdAssetsValue.icon().withDrawable(new BitmapDrawable(this.sdkBase.context().getResources(), bitmap));
            } catch (IOException e) {
                logError(e);
            }
        }
        // Each image that loads is added with its drawable, and each one that fails is left out.
        // For example, three images with one failure give a list of two.
        if (!nativeAdAssetsValue.images().isEmpty()) {
            enrichedImages = new ArrayList(nativeAdAssetsValue.images().size());
            for (NativeAdAssets.Image image : nativeAdAssetsValue.images()) {
                try {
                    Bitmap bitmap = this.imageLoader.load(image.uri()).blockingGet();
                    enrichedImages.add(image.withDrawable(new BitmapDrawable(this.sdkBase.context().getResources(), bitmap)));
                } catch (IOException e) {
                    logError(e);
                }
            }
        } else {
            // An empty list is reused as is, since there is nothing to load.
            enrichedImages = images;
        }
        NativeAdResponse.Builder builder = nativeAdResponse.toBuilder();
        // The assets are rebuilt from the fields read above, so every other part of the response
        // stays the same.
        builder.assets(new AutoValue_NativeAdAssetsValue(title, text, sponsored, cta, icon, enrichedImages, rating));
        return builder.build();
    }
}
