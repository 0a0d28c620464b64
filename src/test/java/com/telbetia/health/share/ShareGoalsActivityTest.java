/*
 * Drives the home step card and both share screens through Robolectric, and checks what the share
 * screens send. The first test follows one path from end to end. A saved symbol choice and a step
 * broadcast feed the home card, the card's share icon starts ShareGoalsActivity, and its share
 * button offers a stored picture through a chooser. The second test reports the SDK level as
 * Android 7 around the share tap and checks that both share screens attach a content URI. setUp
 * clears static state so that each test starts from its own preferences and storage.
 */
package com.telbetia.health.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.prefs.AppPrefs;
import app.profile.adapter.KmSymbolAdapter;
import app.ui.symbol.SymbolChooser;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShareGoalsActivityTest {

    @Before
    public void setUp() {
        // With the singleton dropped, AppPrefs.getInstance builds a new instance for this test
        // instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        // FileProvider keeps the paths it read first; each test has its own external storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void todaysStepsAreSharedFromHomeAsAPicture() {
        SymbolChooser chooser = new SymbolChooser(); // as the profile's km grid saves a choice
        chooser.prefs = AppPrefs.getInstance();
        chooser.saveSymbolChoice(3, 1);
        MainActivityStep main = Robolectric.buildActivity(MainActivityStep.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The step service reports the day's count; the home card shows it.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("SERVICE_BROADCAST").putExtra("SERVICE_STEP_BR", 2500f));
        // The idle after the broadcast gives the card its count before the share icon is tapped.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.findViewById(R.id.share_icon).performClick();

        Intent open;
        // Other screens may start before the share screen, so queued starts are skipped until
        // ShareGoalsActivity appears. If it never starts, open becomes null and the test fails
        // with a NullPointerException instead of an assertion.
        do {
            open = shadowOf(main).getNextStartedActivity();
        } while (!open.getComponent().getClassName().equals(ShareGoalsActivity.class.getName()));
        ShareGoalsActivity share = Robolectric.buildActivity(ShareGoalsActivity.class, open).setup().get();
        assertEquals("2500", share.stepValueView.getText().toString());
        assertEquals("1.16", share.distanceValueView.getText().toString()); // miles, stride from the default height
        assertEquals("mile", share.distanceUnitView.getText().toString());
        assertEquals("100", share.calValueView.getText().toString());
        // Entry 1 of kmSymbols is the second value passed to saveSymbolChoice above, so the shown
        // symbol follows the saved choice.
        assertEquals((int) KmSymbolAdapter.kmSymbols.get(1), shadowOf(share.shareSymbolView.getDrawable()).getCreatedFromResId());

        // Storage permissions are granted before the tap because the test expects the tap to write
        // a picture file.
        shadowOf(share.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        share.findViewById(R.id.share_btn).performClick();
        Intent chooserIntent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooserIntent.getAction());
        Intent send = chooserIntent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share screen names the file, so the test reads the name back from the folder.
        // External storage is new for each test, so the first entry is that picture.
        String name = new File(Environment.getExternalStorageDirectory(), "AcmeFit").list()[0];
        // The expected URI joins the content authority, the acme_fit path and the encoded file
        // name.
        assertEquals(Uri.parse("content://com.telbetia.health/acme_fit/" + Uri.encode(name)), picture);
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void onAndroid7BothSharesSendAContentUri() {
        int sdk = Build.VERSION.SDK_INT;
        for (Class<? extends Activity> type : Arrays.asList(ShareGoalsActivity.class, ShareMapTrainingActivity.class)) {
            Activity share = Robolectric.buildActivity(type).setup().get();
            shadowOf(share.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            // The forced level applies only around the tap. finally restores the real value even
            // if the click throws, so the next screen in the loop and later tests see the true
            // SDK.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
            try {
                share.findViewById(R.id.share_btn).performClick();
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }
            // The next started activity is the chooser, and the send intent is in its
            // EXTRA_INTENT.
            Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        }
    }
}
