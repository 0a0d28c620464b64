package app.nativead;

/**
 * A viewability event of a native ad; NativeViewabilityAction installs one check per event type.
 */
public abstract class ViewabilityEvent {

    public abstract ViewabilityEventType type();

    public enum ViewabilityEventType {
        IMPRESSION,
        VIEWABLE_MRC_50,
        VIEWABLE_MRC_100
    }
}
