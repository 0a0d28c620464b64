// Stand-in for the Smaato SDK (com.smaato.sdk): the texts and images of a native ad.
package com.smaato.sdk.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.List;

public abstract class NativeAdAssets {
    public abstract String title();

    public abstract String text();

    public abstract String sponsored();

    public abstract String cta();

    public abstract Image icon();

    public abstract List<Image> images();

    public abstract Double rating();

    /** An image asset: its URL and, once downloaded, its drawable. */
    public abstract static class Image {
        public abstract Uri uri();

        public abstract Image withDrawable(Drawable drawable);
    }
}
