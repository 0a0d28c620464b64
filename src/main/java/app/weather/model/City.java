/*
 * Holds a city's name, country and coordinates, and parses a location lookup response into the
 * shared static cities list. The response's location value is read as text and parsed again as
 * JSON. Its city, country, latitude and longitude arrays are parallel and matched by index.
 */
package app.weather.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class City {

    public String name;
    public String country;
    public double latitude;
    public double longitude;

    public City() {
    }

    /**
     * Cleared and refilled by every parseCities call, so callers holding an earlier result see it
     * change.
     */
    public static ArrayList<City> cities = new ArrayList<>();

    public static ArrayList<City> parseCities(String data) throws JSONException {

        JSONObject jsonData = new JSONObject(data);
        String locationJson = "";
        try {
            // Any failure reading the key is swallowed. The next line then parses whatever
            // locationJson holds, which throws JSONException if that is not valid JSON.
            locationJson = jsonData.getString("location");
        } catch (Exception ignored) {

        }
        JSONObject locationData = new JSONObject(locationJson);

        cities.clear();
        // The city array sets the number of entries, and the later arrays fill fields of the entry
        // at the same index; for example, country[2] goes to the third city.
        JSONArray citiesArray = locationData.getJSONArray("city");
        for (int i = 0; i < citiesArray.length(); i++) {
            City city = new City();
            city.name = String.valueOf(citiesArray.getString(i));
            cities.add(city);
        }

        JSONArray countriesArray = locationData.getJSONArray("country");
        for (int i = 0; i < countriesArray.length(); i++) {
            City city = cities.get(i);
            city.country = countriesArray.getString(i);
        }

        JSONArray latArray = locationData.getJSONArray("latitude");
        for (int i = 0; i < latArray.length(); i++) {
            City city = cities.get(i);
            city.latitude = latArray.getDouble(i);
        }

        JSONArray lonArray = locationData.getJSONArray("longitude");
        for (int i = 0; i < lonArray.length(); i++) {
            City city = cities.get(i);
            city.longitude = lonArray.getDouble(i);
        }
        return cities;
    }
}
