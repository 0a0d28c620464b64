/*
 * Holds one forecast period's name, temperature and icon code, and parses a daily forecast
 * response into the shared static forecasts list, passing each parsed entry to
 * AppUtils.saveForecast.
 */
package app.weather.model;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

public class Forecast {

    public String dayPartName;
    public int temperature;
    public String iconCode;

    public Forecast() {
    }

    public Forecast(String dayPartName, int temperature, String iconCode) {
        this.dayPartName = dayPartName;
        this.temperature = temperature;
        this.iconCode = iconCode;
    }

    public static ArrayList<Forecast> forecasts = new ArrayList<>();

    public static ArrayList<Forecast> parseForecasts(Context context, String data, String dayPart) throws JSONException {

        forecasts.clear();
        JSONObject jsonData = new JSONObject(data);
        // A missing forecasts array throws a JSONException to the caller.
        JSONArray forecastsArray = jsonData.getJSONArray("forecasts");
        JSONObject dayData;

        // The loop stops one element before the end, so a 7-entry forecasts array yields at most 6
        // results.
        for (int i = 0; i < forecastsArray.length() - 1; i++) {
            try {
                Forecast forecast = new Forecast();
                // Any dayPart other than "day", in any letter case, selects the night object.
                if (dayPart.equalsIgnoreCase("day")) {
                    dayData = forecastsArray.getJSONObject(i)
                            .getJSONObject("day");
                } else {
                    dayData = forecastsArray.getJSONObject(i)
                            .getJSONObject("night");
                }

                forecast.temperature = dayData.getInt("temp");
                forecast.iconCode = dayData.getString("icon_code");
                forecast.dayPartName = dayData.getString("long_daypart_name");
                forecasts.add(forecast);
                AppUtils.saveForecast(context, forecast);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("app_weather","complete size data = "+forecasts.size());
        return forecasts;
    }
}
