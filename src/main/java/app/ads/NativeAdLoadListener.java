package app.ads;

/**
 * Only keeps the loader it was created with and adds no methods.
 */
public class NativeAdLoadListener implements d.c.b.c.a.d0.b_2.c_2 {
    public final NativeAdLoader loader;

    public NativeAdLoadListener(NativeAdLoader loader) {
        this.loader = loader;
    }
}
