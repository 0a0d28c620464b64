/*
 * Tests the WeatherSetting screen against a local WeatherServer. It covers city search and choice,
 * a GPS-based forecast, the unit switch, recovery after a failed request, and the permission
 * request for network location. setUp points the static WeatherFetcher.BASE_URL at the server
 * before it builds the activity, and tearDown restores the URL and stops the server. Each finished
 * forecast is seen through the local broadcast W_NEED_UPDATE_UI, whose intents collect in updates.
 * Requests finish off the main thread, so the tests poll with await rather than only idling the
 * looper.
 */
package com.telbetia.health.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.health.R;
import com.weather.api.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.prefs.AppPrefs;
import app.weather.WeatherFetcher;
import app.weather.model.Forecast;

/**
 * Nothing in the app opens WeatherSetting (jobs.md, WEATHER), so the screen is started on its own; its
 * requests go to the local weather server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WeatherSettingTest {
    /**
     * Records the path of each request it receives in requests, which the tests count and inspect.
     */
    private WeatherServer server;
    /**
     * The base URL from before the test, put back in tearDown so the static field does not carry
     * the local server into other tests.
     */
    private String serviceUrl;
    /**
     * Gets one entry per update broadcast, so its size counts the forecasts that have finished.
     */
    private final List<Intent> updates = new ArrayList<>();
    private WeatherSetting setting;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        server = new WeatherServer();
        serviceUrl = WeatherFetcher.BASE_URL;
        // Set before the activity is built, so every request the screen makes goes to the local
        // server.
        WeatherFetcher.BASE_URL = server.baseUrl();
        setting = Robolectric.buildActivity(WeatherSetting.class).setup().get();
        LocalBroadcastManager.getInstance(setting).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("W_NEED_UPDATE_UI"));
    }

    @After
    public void tearDown() throws Exception {
        WeatherFetcher.BASE_URL = serviceUrl;
        server.stop();
    }

    /**
     * Polls at most 500 times. Each round sleeps 10 ms of real time and runs 10 ms of main-looper
     * tasks, so results posted back from background work get delivered. That allows about 5 s in
     * all, after which the final assert fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The forecast asked for the place, saved: 8 days sent, the last one is not read. */
    private void assertForecastSaved(String place) {
        assertTrue(server.requests.get(server.requests.size() - 1).startsWith("//v1/geocode/" + place + "/forecast/daily/7day.json"));
        assertEquals(7, Forecast.forecasts.size());
        Forecast first = Forecast.forecasts.get(0);
        // Each day is saved under a key with its day-part name, as "temperature;iconCode".
        assertEquals(first.temperature + ";" + first.iconCode, prefs().getString("W_FORECAST_" + first.dayPartName, null));
    }

    private static SharedPreferences prefs() {
        return AppPrefs.getInstance().preferences;
    }

    @Test
    public void searchedCityIsChosenAndItsForecastSaved() throws Exception {
        setting.cityLayout.performClick(); // no city chosen yet: the search dialog
        ((TextView) setting.cityDialog.findViewById(R.id.city_value)).setText("ber");
        setting.cityDialog.findViewById(R.id.search).performClick();
        RecyclerView list = setting.cityDialog.findViewById(R.id.re_city);
        // "ber" yields three matches. The extra 100 ms lets the list lay out so that position 0
        // has a view holder.
        await(() -> list.getAdapter().getItemCount() == 3);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Berlin - Germany", ((TextView) first.findViewById(R.id.city_name)).getText().toString());

        // Choosing a city closes the dialog, shows and checks the city, saves its latitude as
        // text, and fetches one forecast for 52.52/13.405.
        first.performClick();
        assertFalse(setting.cityDialog.isShowing());
        assertEquals("Berlin - Germany", setting.cityDescView.getText().toString());
        assertTrue(setting.cityCheck.isChecked());
        assertEquals("52.52", prefs().getString("W_LATITUDE_CITY", null));
        await(() -> updates.size() == 1);
        assertForecastSaved("52.52/13.405");

        // Off and on again: the saved city is fetched without a search.
        setting.cityLayout.performClick();
        assertFalse(prefs().getBoolean("W_TYPE_SET_CITY", true));
        setting.cityLayout.performClick();
        await(() -> updates.size() == 2);
        // Three requests in all: the search and two forecasts, so turning the city back on made no
        // second search.
        assertEquals(3, server.requests.size());
    }

    @Test
    public void gpsFixGetsTheForecastOfWhereTheUserIs() throws Exception {
        // With permission granted and GPS on, the fix's coordinates are stored under W_LATITUDE, a
        // key apart from the city's W_LATITUDE_CITY, and are used for the forecast.
        shadowOf(setting.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) setting.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        setting.gpsLayout.performClick();
        assertTrue(setting.gpsCheck.isChecked());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-1.2921);
        fix.setLongitude(36.8219);
        shadowOf(locationManager).simulateLocation(fix);
        await(() -> updates.size() == 1);
        assertEquals("-1.2921", prefs().getString("W_LATITUDE", null));
        assertForecastSaved("-1.2921/36.8219");

        // Choosing Celsius unchecks Fahrenheit and stores W_UNIT_F as false.
        setting.celsiusLayout.performClick();
        assertTrue(setting.celsiusCheck.isChecked() && !setting.fahrenheitCheck.isChecked());
        assertFalse(prefs().getBoolean("W_UNIT_F", true));
    }

    @Test
    public void aFailedForecastLetsTheNextOneStart() throws Exception {
        WeatherFetcher.BASE_URL = server.baseUrl() + "/none"; // the server answers 404
        // After the 404 ends in the failure toast, a second fetch with the same arguments must
        // still run and broadcast its update.
        setting.weatherLoader.fetchWeather(setting, 52.52, 13.405, true);
        await(() -> "Failed to get to Weather data".equals(ShadowToast.getTextOfLatestToast()));
        WeatherFetcher.BASE_URL = server.baseUrl();
        setting.weatherLoader.fetchWeather(setting, 52.52, 13.405, true);
        await(() -> updates.size() == 1);
    }

    @Test
    public void networkLocationWithoutPermissionAsksForIt() {
        LocationManager locationManager = (LocationManager) setting.getSystemService(Context.LOCATION_SERVICE);
        // GPS is off, the network provider is on and no permission is granted. The tap requests
        // permission with code 1235 and leaves the GPS check cleared.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        setting.gpsLayout.performClick();
        assertEquals(1235, shadowOf(setting).getLastRequestedPermission().requestCode);
        assertFalse(setting.gpsCheck.isChecked());
    }
}
