package app.ads;

/**
 * Empty common base of the ad loaders.
 */
public class AdLoaderBase {
}
