/*
 * Sends each step count to three places: the counting service, in-process receivers through a
 * local broadcast, and the home-screen widget, which is refreshed on a time throttle. context and
 * service are plain fields, and both must be set before reportStep is called.
 */
package app.sensor.step;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.health.countstep.CountStepService;
import com.telbetia.health.widget.StepCountWidget;

public class StepReporter {

    public Context context;

    public StepListener service;

    /**
     * One Intent is reused, so each broadcast overwrites the previous step and time extras.
     */
    public Intent broadcastIntent = new Intent();

    public long lastWidgetUpdateTime = 0;

    /**
     * service is cast, so it must be a CountStepService. Its update runs before both broadcasts.
     */
    public void reportStep (float number, long time) {

        ((CountStepService) service).updateSteps(number, false);

        updateUI(number, time);
        updateWidget(number);

    }

    private void updateUI (float number, long time) {
        broadcastIntent.setAction("SERVICE_BROADCAST");
        broadcastIntent.putExtra("SERVICE_STEP_BR", number);
        broadcastIntent.putExtra("SERVICE_TIME_BR", time);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    private void updateWidget (float number) {

        // refresh the widget at most every 3 seconds
        if (System.currentTimeMillis() - lastWidgetUpdateTime > 3000) {
            // lastWidgetUpdateTime starts at 0, so the first call always passes. If the last
            // update was at 10,000 ms, a call at 12,500 is skipped and one at 13,001 sends. Only
            // the count goes to the widget, not the time.
            lastWidgetUpdateTime = System.currentTimeMillis();

            Intent intent = new Intent(context, StepCountWidget.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName widgetComponent = new ComponentName(context, StepCountWidget.class);
            int[] widgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);

            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            intent.putExtra("SERVICE_STEP_BR", number);
            context.sendBroadcast(intent);
        }
    }
}
