/*
 * A layout that lets the training screen drive whatever music is playing. The constructor lists
 * installed apps that handle the music category and wires the buttons. Play and pause act on
 * MediaListener.session when a player is active; otherwise play either launches the saved player
 * or asks for notification access. While attached, refresh runs every second and hands the current
 * player's package to MusicPlayingStateUpdater.
 */
package com.telbetia.health.map.music;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.telbetia.health.R;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.view.dialog.RequestPermissionDialog;
import d.e.a.model.music.CloseDialogListener;
import d.e.a.model.music.MusicAppItem;
import d.e.a.model.music.MusicAppPickerDialog;
import d.e.a.model.music.MusicPlayingStateUpdater;
import d.e.a.model.music.NotificationAccessClickListener;

/**
 * Music control of the training screen: picks a music app, plays or pauses the playing one and
 * shows its title. The state is refreshed every second while the view is attached.
 */
public class MusicControlView extends RelativeLayout {
    public Context context;
    public List<MusicAppItem> musicApps = new ArrayList<>();
    public View playButton;
    public View pauseButton;
    public TextView titleText;
    /**
     * Created without a looper argument, so it runs on the thread that constructs the view.
     */
    public Handler handler = new Handler();

    public Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // With no active session the updater gets an empty package name.
            handler.post(new MusicPlayingStateUpdater(MusicControlView.this,
                    MediaListener.session == null ? "" : MediaListener.session.getPackageName()));
            // Reposts itself every 1000 ms, a chain that runs until onDetachedFromWindow removes
            // it.
            handler.postDelayed(this, 1000);
        }
    };

    public MusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.view_music_control, this);
        playButton = findViewById(R.id.music_play_btn);
        pauseButton = findViewById(R.id.music_pause_btn);
        titleText = findViewById(R.id.music_title);

        PackageManager packageManager = context.getPackageManager();
        Intent musicIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC);
        // Apps are collected once at construction; an app installed later is not listed until the
        // view is recreated.
        for (ResolveInfo info : packageManager.queryIntentActivities(musicIntent, 0)) {
            musicApps.add(new MusicAppItem(info.loadIcon(packageManager), info.loadLabel(packageManager).toString(),
                    info.activityInfo.packageName));
        }

        findViewById(R.id.music_choose_btn).setOnClickListener(v -> showAppPicker());
        // Play tries in order: resume the active session, launch the saved player if notification
        // access is granted, otherwise ask for access.
        playButton.setOnClickListener(v -> {
            if (MediaListener.session != null) {
                MediaListener.session.getTransportControls().play();
            } else if (NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName())) {
                openDefaultPlayer();
            } else {
                showAccessDialog();
            }
        });
        // Pause has no launch fallback; with no session it can only ask for access.
        pauseButton.setOnClickListener(v -> {
            if (MediaListener.session != null) {
                MediaListener.session.getTransportControls().pause();
            } else {
                showAccessDialog();
            }
        });
    }

    public void setMusicTitle(String title) {
        titleText.setText(title);
    }

    public void showAppPicker() {
        MusicAppPickerDialog dialog = new MusicAppPickerDialog(context);
        // The adapter gets a new list holding the same items, so adding to or removing from it
        // leaves musicApps unchanged.
        dialog.adapter = dialog.new MusicAppAdapter(new ArrayList<>(musicApps));
        dialog.recyclerView.setAdapter(dialog.adapter);
        dialog.show();
    }

    /**
     * With no player running, starts the app last chosen in the picker, or offers the picker.
     */
    public void openDefaultPlayer() {
        // The package last chosen in the picker; null when none was saved, which falls through to
        // the picker.
        String packageName = AppUtils.getSavedString(context, "PACKAGE_MUSIC_DEF");
        // getLaunchIntentForPackage returns null when the package is gone or has no launcher
        // activity, and that also opens the picker.
        Intent launchIntent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            showAppPicker();
            return;
        }
        // NEW_TASK lets the launch work from a context that is not an activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    public void showAccessDialog() {
        Dialog dialog = new Dialog(context);
        RequestPermissionDialog accessView = new RequestPermissionDialog(context);
        accessView.setText(context.getResources().getString(R.string.music_access_request));
        dialog.setContentView(accessView);
        accessView.okButton.setOnClickListener(new NotificationAccessClickListener(this, dialog));
        accessView.cancelButton.setOnClickListener(new CloseDialogListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the one-second refresh chain; a later re-attach starts it again after detach
        // removed it.
        handler.post(refresh);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the runnable first stops the repost chain before the view leaves the window.
        handler.removeCallbacks(refresh);
        super.onDetachedFromWindow();
    }
}
