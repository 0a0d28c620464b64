/*
 * Checks the music control on the training map: choosing a player and following a playing session.
 * setUp registers a fake player activity whose intent filter lists MAIN, APP_MUSIC and LAUNCHER,
 * so the control lists it as a music app. The static MediaListener.session is cleared before and
 * after each test so a session from one test cannot leak into the next. The second test first goes
 * through the access prompt with no session. It then adds a controller for the player and connects
 * the listener service, after which the control shows the pause button and the track title.
 */
package com.telbetia.health.map.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.view.View;
import android.view.ViewGroup;

import com.telbetia.health.R;
import com.telbetia.health.trainingnew.newtraining.TrainingMapAc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.prefs.AppPrefs;
import app.util.AppUtils;
import app.view.dialog.RequestPermissionDialog;
import d.e.a.model.music.MusicAppPickerDialog;

/** The music control as it sits on the training map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MusicControlViewTest {
    /**
     * The player's package name, used for its component, its media controller and the checks on
     * saved and started packages.
     */
    private static final String PLAYER = "org.example.player";
    private TrainingMapAc map;
    private MusicControlView control;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        // The static session is cleared before the map is built, so the control starts with no
        // session.
        MediaListener.session = null;
        ComponentName player = new ComponentName(PLAYER, PLAYER + ".PlayerActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_APP_MUSIC);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without this filter the player would not match the music-app query, and musicApps would
        // not contain it.
        packages.addIntentFilterForActivity(player, filter);
        // The map is built after the package setup so the control sees the registered player when
        // it fills its list.
        map = Robolectric.buildActivity(TrainingMapAc.class).setup().get();
        control = map.findViewById(R.id.music_control);
    }

    @After
    public void tearDown() {
        MediaListener.session = null;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void chosenPlayerIsSavedAndStarted() {
        // The registered player is the first entry in the list of music apps.
        assertEquals(PLAYER, control.musicApps.get(0).packageName);
        control.findViewById(R.id.music_choose_btn).performClick();
        MusicAppPickerDialog picker = (MusicAppPickerDialog) ShadowDialog.getLatestDialog();
        // Idling lets the picker's RecyclerView lay out, so a view holder exists at position 0.
        idle();
        picker.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The choice is saved under PACKAGE_MUSIC_DEF, and the player is launched by its package
        // name.
        assertEquals(PLAYER, AppUtils.getSavedString(map, "PACKAGE_MUSIC_DEF"));
        assertFalse(picker.isShowing());
        assertEquals(PLAYER, shadowOf(map).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void withoutAccessPlayAsksForItAndAPlayingSessionShowsItsTitle() {
        // With no session, the control shows its play button after idling.
        idle();
        assertEquals(View.VISIBLE, control.playButton.getVisibility());
        control.playButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RequestPermissionDialog) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).okButton.performClick();
        // Without notification-listener access, play leads to the system listener settings, and
        // the prompt closes.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(map).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());

        // With access granted, the listener service takes the player's session.
        MediaController controller = new MediaSession(map, "player").getController();
        // The controller is given the player's package and a title and artist, so the listener can
        // match it to the chosen app.
        shadowOf(controller).setPackageName(PLAYER);
        shadowOf(controller).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Tempo")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "The Pacers").build());
        shadowOf(map.getSystemService(MediaSessionManager.class)).addController(controller);
        // Connecting the listener makes it look up the active controllers, where it finds the
        // player's session.
        Robolectric.buildService(MediaListener.class).create().get().onListenerConnected();
        idle();
        assertEquals(View.VISIBLE, control.pauseButton.getVisibility());
        assertEquals(View.INVISIBLE, control.playButton.getVisibility());
        // The title and artist are joined with " - ".
        assertEquals("Tempo - The Pacers", control.titleText.getText().toString());
    }
}
