/*
 * Plain holder of the app, context, step listener and preferences that StepDataUpdater reads.
 */
package d.e.a.fragment;

import android.content.Context;

import com.telbetia.health.StepApp;

import app.prefs.AppPrefs;

public class StepUpdateContext {
   public StepApp app;
   public Context context;
   public StepDataReceiver listener;
   public AppPrefs prefs;
}
