// Stand-in for the Smaato SDK (com.smaato.sdk): the tracking events of the VAST specification.
package com.smaato.sdk.video.vast.model;

public enum VastEvent {
    CREATIVE_VIEW,
    LOADED,
    START,
    FIRST_QUARTILE,
    MIDPOINT,
    THIRD_QUARTILE,
    COMPLETE,
    PROGRESS,
    MUTE,
    UNMUTE,
    PAUSE,
    RESUME,
    REWIND,
    SKIP,
    PLAYER_EXPAND,
    PLAYER_COLLAPSE,
    CLOSE_LINEAR,
    NOT_USED,
    OTHER_AD_INTERACTION,
    ACCEPT_INVITATION,
    AD_EXPAND,
    AD_COLLAPSE,
    MINIMIZE,
    CLOSE,
    OVERLAY_VIEW_DURATION;

    /** The event whose VAST name (e.g. "firstQuartile") matches, ignoring case; null for none. */
    public static VastEvent parse(String name) {
        for (VastEvent event : values()) {
            if (event.name().replace("_", "").equalsIgnoreCase(name)) {
                return event;
            }
        }
        return null;
    }
}
