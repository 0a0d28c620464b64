/*
 * Downloads a seven-day forecast and a city list over HTTP with AsyncTask, reads each response as
 * text and hands it to Forecast or City for parsing. fetchWeather builds the forecast URL from the
 * coordinates and starts ForecastTask only when automatic detection is on and no forecast download
 * is running. ForecastTask parses the day or night half depending on the hour and, on success,
 * sends a local W_NEED_UPDATE_UI broadcast so listeners reload. CityTask passes its parsed list to
 * a city list adapter. Both tasks return null on failure, which becomes a short toast.
 */
package app.weather;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.weather.model.City;
import app.weather.model.Forecast;

import com.telbetia.health.weather.WeatherSetting;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;

public class WeatherFetcher {

    public static String BASE_URL = "https://api.weather.com";

    /**
     * Set when a forecast download starts and cleared in both branches of onPostExecute.
     * While it is true, fetchWeather starts nothing.
     */
    public boolean fetching = false;

    /**
     * Any exception while building or starting the task is printed and swallowed, so the caller
     * gets no sign of failure.
     */
    public synchronized void fetchWeather(Context context, double latitude, double longitude, boolean autoDetect)
    {
        try
        {
            if (autoDetect && !fetching)
            {
                ForecastTask task = new ForecastTask(context);
                String url = BASE_URL + "//v1/geocode/" + latitude + "/" + longitude + "/forecast/daily/7day.json?apiKey=YOUR_WEATHER_API_KEY";
                // THREAD_POOL_EXECUTOR lets this download run in parallel with other AsyncTasks
                // instead of waiting in the serial queue.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
            }
        }
        catch (Exception e )
        {
            e.printStackTrace();
        }
    }

    public class ForecastTask extends AsyncTask {

        public Context context;

        public ForecastTask(Context context){
            this.context = context;
        }

        @Override
        public Object doInBackground(Object[] urls) {

            String content = "";
            HttpURLConnection con = null;
            try {
                fetching = true;

                String urlstring = ((String[]) urls)[0];
                URL url = new URL(urlstring);

                con = (HttpURLConnection) url.openConnection();
                con.setReadTimeout(10000 /*milliseconds*/);
                con.setConnectTimeout(5000 /* milliseconds */);
                con.connect();

                InputStream stream = con.getInputStream();
                InputStreamReader reader = new InputStreamReader(stream);

                // Reads one char at a time, appending each one, and stops when read() returns zero
                // or -1 at the end of the stream.
                int data = reader.read();

                while (data > 0) {

                    char current = (char) data;
                    content += current;
                    data = reader.read();
                }
                Log.i("Content",content);

                String part = "";
                // From 15:00 onward the night part is used: at 14:59 part is day, at 15:00 it is
                // night.
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 15) {
                    part="night";
                } else {
                    part = "day";
                }
                // A JSONException from the top-level structure of the response leads to a null
                // result.
                return Forecast.parseForecasts(context, content, part);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (con != null) con.disconnect();
            }
            // Reached only after one of the caught exceptions; the finally block has already
            // closed the connection.
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Null means the download or the parsing failed; otherwise the parsed data already
            // sits in Forecast.forecasts, so the broadcast carries no payload.
            if (result == null) {
                Toast.makeText(context, "Failed to get to Weather data", Toast.LENGTH_SHORT).show();
                fetching = false;
            } else {
                Intent intent = new Intent();
                intent.setAction("W_NEED_UPDATE_UI");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                fetching = false;
            }
        }
    }

    public class CityTask extends AsyncTask {

        public Context context = null;
        /**
         * Receives the parsed cities on the main thread; when it is null, the result of a
         * successful download is dropped.
         */
        public WeatherSetting.CityListAdapter callback = null;

        public CityTask(Context context, WeatherSetting.CityListAdapter callback){
            this.context = context;
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Object[] urls) {

            HttpURLConnection con = null;
            try {

                String urlstring = ((String[]) urls)[0];
                URL url = new URL(urlstring);

                con = (HttpURLConnection) url.openConnection();
                con.setReadTimeout(10000 /*milliseconds*/);
                con.setConnectTimeout(5000 /* milliseconds */);
                con.connect();

                InputStream stream = con.getInputStream();
                InputStreamReader reader = new InputStreamReader(stream);

                int data = reader.read();
                String content = "";
                while (data > 0) {

                    char current = (char) data;
                    content += current;
                    data = reader.read();
                }
                Log.i("Content",content);

                // Returns City's shared static list, so the adapter gets the same object that a
                // later parse will clear and refill.
                return City.parseCities(content);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (con != null) con.disconnect();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {

            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(context, "Failed to get to City data", Toast.LENGTH_SHORT).show();
            } else {
                if (callback != null) {
                    callback.setCities((ArrayList<City>) result);
                }
            }
        }
    }
}
