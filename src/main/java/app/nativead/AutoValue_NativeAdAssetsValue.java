/*
 * Every field is final and set once in the constructor. Each overridden NativeAdAssets accessor
 * returns its field as it is, with no null checks and no copying, so nulls and the caller's
 * objects pass straight through.
 */
package app.nativead;

import com.smaato.sdk.nativead.NativeAdAssets;

import java.util.List;

/**
 * The assets of a native ad as plain values.
 */
public final class AutoValue_NativeAdAssetsValue extends NativeAdAssets {
    private final String title;
    private final String text;
    private final String sponsored;
    private final String cta;
    private final Image icon;
    /**
     * The constructor stores this list without copying it, so later changes the caller makes to it
     * show through images().
     */
    private final List<Image> images;
    /**
     * The rating is boxed, so an ad without one can hold null.
     */
    private final Double rating;

    public AutoValue_NativeAdAssetsValue(String title, String text, String sponsored, String cta, Image icon, List<Image> images, Double rating) {
        this.title = title;
        this.text = text;
        this.sponsored = sponsored;
        this.cta = cta;
        this.icon = icon;
        this.images = images;
        this.rating = rating;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String text() {
        return text;
    }

    @Override
    public String sponsored() {
        return sponsored;
    }

    @Override
    public String cta() {
        return cta;
    }

    @Override
    public Image icon() {
        return icon;
    }

    @Override
    public List<Image> images() {
        return images;
    }

    @Override
    public Double rating() {
        return rating;
    }
}
