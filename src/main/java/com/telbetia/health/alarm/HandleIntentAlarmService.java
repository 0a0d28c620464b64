/*
 * Shows the drink reminder as a one-shot service. startReminder starts it, and onStartCommand
 * ensures the notification channel and builds a notification that opens the main screen with a
 * morning or afternoon action. It posts that notification only when DRINK_NOTI_ENABLE is on, then
 * stops itself. The static running flag is true from onCreate to onDestroy.
 */
package com.telbetia.health.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;

import app.prefs.AppPrefs;

import java.util.Calendar;

/**
 * Posts the drink reminder while DRINK_NOTI_ENABLE is on, then stops. A tap on it opens the main
 * screen's morning or afternoon drink view.
 */
public class HandleIntentAlarmService extends Service {
    public static boolean running;

    public static boolean isRunning() {
        return running;
    }

    /**
     * Shows the reminder now.
     */
    public static void startReminder(Context context) {
        Intent intent = new Intent(context, HandleIntentAlarmService.class);
        intent.setAction("DRINK_ALARM_INTENT");
        // onStartCommand reads neither the action nor this extra.
        intent.putExtra("DRINK_ALARM_INTENT", 1);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = "drink-channel";
        // Channels exist only from Android 8.0; creating an existing channel again keeps a single
        // channel, so this runs on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    getResources().getString(R.string.drink_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent openIntent = new Intent(this, MainActivityStep.class);
        // Uses the device clock when the reminder fires: at 11:59 the action is
        // SHOW_DAILY_DRINK_MORNING, and from 12:00 it is SHOW_DAILY_DRINK_AFTERNOON.
        openIntent.setAction(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12
                ? "SHOW_DAILY_DRINK_MORNING" : "SHOW_DAILY_DRINK_AFTERNOON");
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP drops screens
        // above an existing main screen.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 2, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.drink_reminder_title))
                .setContentText(getResources().getString(R.string.drink_reminder_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Defaults to false, so nothing is posted until the reminder is turned on. The fixed id
        // makes a new reminder replace one that is still shown.
        if (AppPrefs.getInstance().preferences.getBoolean("DRINK_NOTI_ENABLE", false)) {
            notificationManager.notify(1450, notification);
        }
        // Stops even when nothing was posted; START_NOT_STICKY keeps the system from restarting
        // the service after it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
