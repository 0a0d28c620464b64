/*
 * Tracks the current media player for the music controls. On connecting and on every posted
 * notification it asks MediaSessionManager for the active sessions, keeps the first, and copies
 * that session's title and artist into static fields. MusicControlView reads session to play,
 * pause and name the player.
 */
package com.telbetia.health.map.music;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.List;

/**
 * Keeps the first active media session with its title and artist. Reading the sessions needs
 * notification access; without it session stays null.
 */
public class MediaListener extends NotificationListenerService {
    public static MediaController session;
    public static String title;
    public static String artist;

    @Override
    public void onListenerConnected() {
        updateSession();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        updateSession();
    }

    public void updateSession() {
        MediaSessionManager manager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        try {
            // Passing this listener's component is what lets the call succeed once the user has
            // granted it notification access.
            List<MediaController> controllers = manager.getActiveSessions(new ComponentName(this, MediaListener.class));
            session = controllers.isEmpty() ? null : controllers.get(0);
        } catch (SecurityException e) {
            // no notification access
            session = null;
        }
        // When there is no session or no metadata, the previous title and artist stay as they
        // were.
        if (session != null && session.getMetadata() != null) {
            title = session.getMetadata().getString(MediaMetadata.METADATA_KEY_TITLE);
            artist = session.getMetadata().getString(MediaMetadata.METADATA_KEY_ARTIST);
        }
    }
}
