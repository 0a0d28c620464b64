/*
 * Lets the user choose where weather comes from, device location or a searched city, and whether
 * temperatures are in Celsius or Fahrenheit. Choices live in AppPrefs under string keys, and the
 * check boxes are restored from them on create. The city dialog sends a search to WeatherFetcher's
 * CityTask, which fills CityListAdapter; tapping a row stores the city and its coordinates and
 * fetches weather. The location path builds a LocationHelper whose callback stores the found
 * coordinates and fetches weather.
 */
package com.telbetia.health.weather;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.customview.TopBarFragment;
import com.telbetia.health.theme.TextViewButtonClick;
import com.telbetia.health.theme.TextViewTheme;

import app.ui.display.util.DensityUtils;
import app.weather.CancelClickListener;
import app.weather.LocationSettingsClickListener;
import app.weather.LocationHelper;
import app.weather.WeatherFetcher;
import app.weather.model.City;
import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Timer;

/**
 * GPS and city mode are kept mutually exclusive: choosing either one clears the other's check box
 * and stored flag first.
 */
public class WeatherSetting extends BaseThemeActivity implements View.OnClickListener, TopBarFragment.BackClickListener {

    public TopBarFragment topBar;
    public RelativeLayout gpsLayout, cityLayout, celsiusLayout, fahrenheitLayout;
    public TextViewTheme cityDescView;
    public CheckBox gpsCheck, cityCheck, celsiusCheck, fahrenheitCheck;
    public TextViewButtonClick changeCityButton;

    /**
     * The AppPrefs singleton, set in onCreate; each write below is wrapped in its own beginEdit
     * and endEdit pair.
     */
    public AppPrefs settings;
    /**
     * One fetcher shared by the stored-city reselect, the city row taps and the location callback.
     */
    public WeatherFetcher weatherLoader;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.weather_setting);

        settings = AppPrefs.getInstance();

        gpsLayout = (RelativeLayout) findViewById(R.id.gps_con);
        gpsLayout.setOnClickListener(this);
        cityLayout = (RelativeLayout) findViewById(R.id.city_con);
        cityLayout.setOnClickListener(this);
        gpsCheck = (CheckBox) findViewById(R.id.check_gps);
        // GPS and city flags default to false, so with nothing stored neither source is checked.
        gpsCheck.setChecked(settings.preferences.getBoolean("W_TYPE_GPS", false));
        cityCheck = (CheckBox) findViewById(R.id.check_city);
        cityCheck.setChecked(settings.preferences.getBoolean("W_TYPE_SET_CITY", false));
        cityDescView = (TextViewTheme) findViewById(R.id.city_des);
        // "Empty" is only the shown default; onClick reads the same key with an empty-string
        // default to decide whether a city exists.
        cityDescView.setText(settings.preferences.getString("W_CITY_CHOOSED", "Empty"));

        weatherLoader = new WeatherFetcher();

        topBar = (TopBarFragment) findViewById(R.id.top_bar);
        topBar.setListenerBackClick(this);
        changeCityButton = (TextViewButtonClick) findViewById(R.id.chage_city_btn);
        changeCityButton.setOnClickListener(this);

        fahrenheitLayout = (RelativeLayout) findViewById(R.id.f_con);
        celsiusLayout = (RelativeLayout) findViewById(R.id.c_con);
        fahrenheitLayout.setOnClickListener(this);
        celsiusLayout.setOnClickListener(this);

        celsiusCheck = (CheckBox) findViewById(R.id.check_c);
        fahrenheitCheck = (CheckBox) findViewById(R.id.check_f);

        // Only W_UNIT_F is stored; Celsius is shown as its negation, so with nothing stored
        // Fahrenheit is checked.
        celsiusCheck.setChecked(!settings.preferences.getBoolean("W_UNIT_F", true));
        fahrenheitCheck.setChecked(settings.preferences.getBoolean("W_UNIT_F", true));

        DensityUtils.isOnline(this);

        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.container);
        // Any theme mode other than 0 switches to the dark background and button; tintCheckBox
        // branches on the same value.
        if (MainActivityStep.themeMode != 0) {
            rootView.setBackgroundResource(R.drawable.bg_dark);
            changeCityButton.setBackgroundResource(R.drawable.tab_top_bg_dark);
        }

        tintCheckBox(gpsCheck);
        tintCheckBox(cityCheck);
        tintCheckBox(celsiusCheck);
        tintCheckBox(fahrenheitCheck);

    }

    /**
     * Builds the city search dialog around a fresh CityListAdapter, so each opening starts with an
     * empty result list.
     */
    public final void showCityDialog() {

        View view = View.inflate(this, R.layout.set_city, null);
        final AutoCompleteTextView cityInput = (AutoCompleteTextView) view.findViewById(R.id.city_value);
        ImageView errorIndicator = (ImageView) view.findViewById(R.id.img_erro);
        final ImageView searchBtn = (ImageView) view.findViewById(R.id.search);

        final RecyclerView cityList = (RecyclerView) view.findViewById(R.id.re_city);
        cityList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        final CityListAdapter adapter = new CityListAdapter(getApplicationContext());
        cityList.setAdapter(adapter);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                WeatherFetcher fetcher = new WeatherFetcher();
                // Input is trimmed and only spaces are encoded, so "New York" is sent as
                // "New%20York" and other characters pass through as typed.
                String query = cityInput.getText().toString().trim().replaceAll(" ", "%20");
                synchronized (fetcher) {
                    try {
                        // The task fills the list itself when it finishes. If starting it throws, the
                        // exception is only printed and the list keeps its previous entries.
                        fetcher.new CityTask(adapter.context, adapter)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{WeatherFetcher.BASE_URL + "/v3/location/search?query=" + query
                                        + "&locationType=city&language=en-US&format=json&apiKey=YOUR_API_KEY"});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Hides the keyboard so the result list below the input is visible.
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBtn.getWindowToken(), 0);

                Toast.makeText(getApplicationContext(), "Loading...",
                        Toast.LENGTH_SHORT).show();

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setView(view);

        // Kept in the cityDialog field so a tapped result row can dismiss it.
        cityDialog = builder.create();
        cityDialog.show();
        cityInput.requestFocus();
        // Forces the keyboard open so the user can type without tapping the field first.
        cityDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onClick(final View view) {

        // Each row toggles its choice; the city and GPS rows first clear the other source before
        // toggling their own.
        switch (view.getId()) {
            case R.id.city_con:
                // Choosing city mode turns GPS off in both the check box and the stored flag.
                if (gpsCheck.isChecked()) {
                    settings.beginEdit();
                    settings.editor.putBoolean("W_TYPE_GPS", false);
                    settings.endEdit();
                    gpsCheck.setChecked(false);
                }

                // A second tap on a checked city row just switches city mode off.
                if (cityCheck.isChecked()) {
                    settings.beginEdit();
                    settings.editor.putBoolean("W_TYPE_SET_CITY", false);
                    settings.endEdit();
                    cityCheck.setChecked(false);
                } else {
                        String chosenCity = settings.preferences.getString("W_CITY_CHOOSED", "");
                    // With no city stored, the dialog opens only when online, and the city box
                    // stays unchecked until a result row is tapped.
                    if (chosenCity.equalsIgnoreCase("")) {
                        if (DensityUtils.isOnline(this))
                        showCityDialog();
                    } else {
                        settings.beginEdit();
                        settings.editor.putBoolean("W_TYPE_SET_CITY", true);
                        settings.endEdit();
                        cityCheck.setChecked(true);

                        // The city list saves the name together with both coordinates.
                        // parseDouble throws if either coordinate key is missing.
                        weatherLoader.fetchWeather(getApplicationContext(),
                                Double.parseDouble(
                                        settings.preferences.getString("W_LATITUDE_CITY", "")),
                                Double.parseDouble(
                                        settings.preferences.getString("W_LONGITUDE_CITY", "")),
                                true);
                    }
                }
                break;

            case R.id.gps_con:
                // Choosing GPS turns city mode off in both the check box and the stored flag.
                if (cityCheck.isChecked()) {
                    settings.beginEdit();
                    settings.editor.putBoolean("W_TYPE_SET_CITY", false);
                    settings.endEdit();
                    cityCheck.setChecked(false);
                }

                // A second tap on a checked GPS row just switches GPS off; when offline the other
                // branch does nothing, leaving GPS unchecked.
                if (gpsCheck.isChecked()) {
                    gpsCheck.setChecked(false);
                    settings.beginEdit();
                    settings.editor.putBoolean("W_TYPE_GPS", false);
                    settings.endEdit();
                } else {

                    if (DensityUtils.isOnline(WeatherSetting.this)) {
                        // A new helper is built on each tap, with this activity's locationListener
                        // as its callback.
                        LocationHelper locHelper = new LocationHelper();
                        locHelper.callback = locationListener;

                        if (locHelper.locationManager == null) {
                            locHelper.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        }
                        try {
                            locHelper.gpsEnabled = locHelper.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (Exception e) {
                            // provider state stays as it was
                        }
                        try {
                            locHelper.networkEnabled = locHelper.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        } catch (Exception e) {
                            // provider state stays as it was
                        }

                        boolean started;
                        // Neither provider is on, so the user is offered the settings dialog and
                        // GPS stays unchecked even if a provider is enabled from there.
                        if (!locHelper.gpsEnabled && !locHelper.networkEnabled) {

                            new androidx.appcompat.app.AlertDialog.Builder(this)
                                    .setMessage(getResources().getString(R.string.gps_request_enable))
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new LocationSettingsClickListener(locHelper, WeatherSetting.this))
                                    .setNegativeButton("No", new CancelClickListener(locHelper))
                                    .create().show();
                            started = false;
                        }
                        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                                (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                                || (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

                            // Updates are requested from each enabled provider with a minimum time
                            // of 0 ms and distance of 0 m.
                            if (locHelper.gpsEnabled)
                            locHelper.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locHelper.gpsListener);
                            if (locHelper.networkEnabled) {
                                locHelper.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                        0L, 0.0F, locHelper.networkListener);
                            }
                            locHelper.timeoutTimer = new Timer();
                            // LastKnownLocationTask runs 5 seconds after the updates start.
                            locHelper.timeoutTimer.schedule(locHelper.new LastKnownLocationTask(null), 5000L);
                            started = true;
                        } else {
                            // Permission is requested with code 1235 and GPS is left unchecked.
                            ActivityCompat.requestPermissions(this,new String[]{
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION},
                                    1235);
                            started = false;
                        }

                        // started alone decides both the check box and the stored W_TYPE_GPS flag,
                        // so the two always match after this tap.
                        if (started) {
                            gpsCheck.setChecked(true);
                            settings.beginEdit();
                            settings.editor.putBoolean("W_TYPE_GPS", true);
                            settings.endEdit();
                        } else {
                            settings.beginEdit();
                            settings.editor.putBoolean("W_TYPE_GPS", false);
                            settings.endEdit();
                            gpsCheck.setChecked(false);
                        }

                    }
                }
                break;

            case R.id.c_con:
                // The two unit rows act like a radio pair: one check box on, the other off, and
                // only W_UNIT_F stored.
                celsiusCheck.setChecked(true);
                fahrenheitCheck.setChecked(false);
                settings.beginEdit();
                settings.editor.putBoolean("W_UNIT_F", false);
                settings.endEdit();
                break;
            case R.id.f_con:
                celsiusCheck.setChecked(false);
                fahrenheitCheck.setChecked(true);
                settings.beginEdit();
                settings.editor.putBoolean("W_UNIT_F", true);
                settings.endEdit();
                break;
            case R.id.chage_city_btn:
                // Opens the dialog only when online, whatever the current mode; picking a result
                // switches to city mode.
                if (DensityUtils.isOnline(this))
                showCityDialog();
                break;
        }
    }

    /**
     * Colours follow the same theme value as onCreate: green and black70 in mode 0,
     * dark_main_color and gray otherwise.
     */
    public void tintCheckBox(CheckBox checkBox) {
        int trueColor;
        int falseColor;
        if (MainActivityStep.themeMode == 0) {
            trueColor = checkBox.getContext().getResources().getColor(R.color.green);
            falseColor = checkBox.getContext().getResources().getColor(R.color.black70);
        } else {
            trueColor = checkBox.getContext().getResources().getColor(R.color.dark_main_color);
            falseColor = checkBox.getContext().getResources().getColor(R.color.gray);
        }

        // A negative attribute matches when the box is not checked, so the first colour is for
        // unchecked and the second for checked.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked,},
        };
        int[] colors = new int[]{falseColor, trueColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        checkBox.setButtonTintList(colorStateList);
    }

    /**
     * Holds the search results shown in the dialog; its context is also passed to CityTask when a
     * search starts.
     */
    public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<City> cities = new ArrayList<>();
        public Context context;

        public CityListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_city_list, viewGroup, false);
            return new CityViewHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((CityViewHolder) holder).cityName.setText(cities.get(position).name + " - " + cities.get(position).country);
        }

        public void setCities(ArrayList<City> foundCities) {

            // An empty or null result shows a toast and keeps the list already displayed.
            if (foundCities == null || foundCities.size() == 0) {
                Toast.makeText(context, "Can't find your city", Toast.LENGTH_LONG).show();
                return;
            }
            cities = new ArrayList<>();
            // The adapter keeps the caller's list object itself, then redraws every row.
            cities = foundCities;
            notifyDataSetChanged();
            return;
        }

        @Override
        public int getItemCount() {
            return cities.size();
        }

        public class CityViewHolder extends RecyclerView.ViewHolder {

            public TextView cityName;
            public View itemView;

            public CityViewHolder(final View itemView) {
                super(itemView);

                this.itemView = itemView;
                cityName = (TextView) itemView.findViewById(R.id.city_name);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Coordinates are read from the static City.cities list at this position,
                        // not from the adapter's cities, so the two must line up index for index.
                        final int position = getAdapterPosition();
                        cityCheck.setChecked(true);
                        gpsCheck.setChecked(false);
                        cityDescView.setText(cityName.getText().toString());

                        // Stored in this order: GPS off, city on, latitude, longitude, city name;
                        // coordinates are saved as strings and parsed back with parseDouble when
                        // city mode is reselected.
                        settings.beginEdit();
                        settings.editor.putBoolean("W_TYPE_GPS", false);
                        settings.endEdit();
                        settings.beginEdit();
                        settings.editor.putBoolean("W_TYPE_SET_CITY", true);
                        settings.endEdit();
                        settings.beginEdit();
                        settings.editor.putString("W_LATITUDE_CITY",
                                String.valueOf(City.cities.get(position).latitude));
                        settings.endEdit();
                        settings.beginEdit();
                        settings.editor.putString("W_LONGITUDE_CITY",
                                String.valueOf(City.cities.get(position).longitude));
                        settings.endEdit();
                        settings.beginEdit();
                        settings.editor.putString("W_CITY_CHOOSED",
                                cityName.getText().toString());
                        settings.endEdit();

                        // Uses the dialog stored by showCityDialog, which must have run for any
                        // row to exist.
                        cityDialog.dismiss();

                        weatherLoader.fetchWeather(getApplicationContext(),
                                City.cities.get(position).latitude,
                                City.cities.get(position).longitude,
                                true);
                    }
                });
            }
        }
    }

    /**
     * Handed to each LocationHelper as its callback; a null location is ignored.
     */
    public LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationFound(Location loc) {

            if (loc != null) {
                settings.beginEdit();
                // Device coordinates use W_LATITUDE and W_LONGITUDE, separate from the city's
                // W_LATITUDE_CITY and W_LONGITUDE_CITY keys.
                settings.editor.putString("W_LATITUDE", String.valueOf(loc.getLatitude()));
                settings.endEdit();
                settings.beginEdit();
                settings.editor.putString("W_LONGITUDE", String.valueOf(loc.getLongitude()));
                settings.endEdit();

                weatherLoader.fetchWeather(getApplicationContext(),
                        loc.getLatitude(),
                        loc.getLongitude(),
                        true);
            }
        }
    };

    /**
     * Null until showCityDialog first runs; after that it holds the last dialog shown.
     */
    public Dialog cityDialog = null;
}
