// Stand-in for the weather web service (api.weather.com) that WeatherFetcher and WeatherSetting call: a small
// HTTP server on the loopback address and a free port; point WeatherFetcher.BASE_URL at baseUrl(). It answers
// the 7-day forecast of a place (temperatures from its latitude, icons from its longitude, day names from
// today) and the city search (the cities of a short built-in list whose names start with the query). Any other
// path answers 404.
package com.weather.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WeatherServer {
    /** name, country, latitude, longitude */
    private static final String[][] CITIES = {
            {"Berlin", "Germany", "52.52", "13.405"}, {"Bern", "Switzerland", "46.948", "7.4474"},
            {"Bergen", "Norway", "60.3913", "5.3221"}, {"Boston", "United States", "42.3601", "-71.0589"},
            {"Madrid", "Spain", "40.4168", "-3.7038"}, {"Nairobi", "Kenya", "-1.2921", "36.8219"},
            {"Oslo", "Norway", "59.9139", "10.7522"}, {"Sydney", "Australia", "-33.8688", "151.2093"}};
    private static final String[] ICONS = {"32", "30", "28", "26", "12", "11"};
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /** The request targets (path and query) in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final ServerSocket socket;

    public WeatherServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "weather-server");
        thread.setDaemon(true);
        thread.start();
    }

    public String baseUrl() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String target = in.readLine().split(" ")[1];
                for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                    // headers are not needed
                }
                requests.add(target);
                String body = answer(target);
                byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 " + (body == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: application/json"
                        + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.flush();
            } catch (IOException | RuntimeException e) {
                // a closed server ends the loop; a malformed request is dropped
            }
        }
    }

    /** The JSON body answering the request target, or null when the path is not served. */
    private String answer(String target) throws IOException {
        int mark = target.indexOf('?');
        String path = mark < 0 ? target : target.substring(0, mark);
        String[] parts = path.split("/");
        // WeatherFetcher asks "//v1/geocode/{lat}/{lon}/forecast/daily/7day.json"
        if (path.matches("/+v1/geocode/[^/]+/[^/]+/forecast/daily/7day\\.json")) {
            return forecast(Double.parseDouble(parts[parts.length - 5]), Double.parseDouble(parts[parts.length - 4]));
        }
        if (path.equals("/v3/location/search") && mark >= 0) {
            for (String pair : target.substring(mark + 1).split("&")) {
                if (pair.startsWith("query=")) {
                    return search(URLDecoder.decode(pair.substring(6), "UTF-8").trim());
                }
            }
        }
        return null;
    }

    /** Eight days from today, each with a day and a night part. */
    private static String forecast(double latitude, double longitude) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        long warmest = Math.round(86 - 0.9 * Math.abs(latitude));
        StringBuilder json = new StringBuilder("{\"forecasts\":[");
        for (int i = 0; i < 8; i++) {
            long day = warmest - i % 3;
            String icon = ICONS[(int) (Math.abs(longitude) + i) % ICONS.length];
            String name = DAYS[(today + i) % 7];
            json.append(i == 0 ? "" : ",")
                    .append("{\"day\":").append(part(day, icon, name))
                    .append(",\"night\":").append(part(day - 11, icon, name + " night")).append('}');
        }
        return json.append("]}").toString();
    }

    private static String part(long temperature, String icon, String name) {
        return "{\"temp\":" + temperature + ",\"icon_code\":\"" + icon + "\",\"long_daypart_name\":\"" + name + "\"}";
    }

    private static String search(String query) {
        List<String[]> found = new ArrayList<>();
        for (String[] city : CITIES) {
            if (!query.isEmpty() && city[0].toLowerCase(Locale.ROOT).startsWith(query.toLowerCase(Locale.ROOT))) {
                found.add(city);
            }
        }
        String[] keys = {"city", "country", "latitude", "longitude"};
        StringBuilder json = new StringBuilder("{\"location\":{");
        for (int k = 0; k < keys.length; k++) {
            json.append(k == 0 ? "" : ",").append('"').append(keys[k]).append("\":[");
            for (int i = 0; i < found.size(); i++) {
                String value = found.get(i)[k];
                json.append(i == 0 ? "" : ",").append(k < 2 ? "\"" + value + "\"" : value);
            }
            json.append(']');
        }
        return json.append("}}").toString();
    }
}
