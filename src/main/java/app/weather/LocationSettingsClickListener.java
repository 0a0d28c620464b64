/*
 * Dialog button listener that opens the system location settings screen through the stored
 * activity, so the user can turn on a location provider.
 */
package app.weather;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class LocationSettingsClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public LocationSettingsClickListener(LocationHelper locationHelper, Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {

        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
