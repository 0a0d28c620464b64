package app.drink.main;

import com.telbetia.health.alarm.HandleIntentAlarmService;
import com.telbetia.health.slcmain.DrinkMainLayout;
import app.alarm.AlarmScheduler;
import app.prefs.AppPrefs;

/**
 * A runnable for drink alarm. It reschedules the alarm when no drink was
 * logged within the repeat interval.
 */
public class DrinkReminderRunnable implements Runnable {

    public final DrinkMainLayout layout;

    public DrinkReminderRunnable(DrinkMainLayout layout) {

        super();

        this.layout = layout;
    }

    @Override
    public void run() {

        // Repeat drink alarm if user has not drunk in scheduled time
        if (System.currentTimeMillis() - AppPrefs.getInstance().preferences.getLong("LAST_TIME_DRINK", 0L) >
                AppPrefs.getInstance().preferences.getInt("REPEAT_TIME_DRINK", 60) * 60 * 1000) {

            // Shows the reminder now, then schedules the next one with the same interval.
            HandleIntentAlarmService.startReminder(layout.context);

            AlarmScheduler.scheduleDrinkAlarm(layout.context, AppPrefs.getInstance()
                    .preferences.getInt("REPEAT_TIME_DRINK", 60));
        }
    }
}
