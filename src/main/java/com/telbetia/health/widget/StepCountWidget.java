/*
 * Keeps a home-screen widget showing a step count. onReceive picks the count for each broadcast
 * and then hands it to AppWidgetProvider, which calls onUpdate for update broadcasts. onUpdate
 * writes the count into every given widget and makes a tap open SplashActivity.
 */
package com.telbetia.health.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.telbetia.health.R;
import com.telbetia.health.SplashActivity;
import com.telbetia.health.StepApp;

/**
 * Home-screen widget with today's steps. StepReporter sends the count as SERVICE_STEP_BR; without
 * it the count comes from the running step service, or 0. A tap opens the app.
 */
public class StepCountWidget extends AppWidgetProvider {
    /**
     * Set in onReceive before the superclass dispatches to onUpdate.
     */
    public float steps;

    @Override
    public void onReceive(Context context, Intent intent) {
        StepApp app = (StepApp) context.getApplicationContext();
        if (intent.hasExtra("SERVICE_STEP_BR")) {
            steps = intent.getFloatExtra("SERVICE_STEP_BR", 0f);
        } else {
            steps = app.getCountStepService() == null ? 0f : app.getCountStepService().stepCount;
        }
        // Called last so that onUpdate sees the steps chosen above.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_step_count);
        // The cast truncates, so 1234.9 shows as 1234.
        views.setTextViewText(R.id.widget_step_value, String.valueOf((int) steps));
        PendingIntent openIntent = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_container, openIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
