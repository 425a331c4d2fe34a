package com.draterio.smart_crms.utils;

import android.content.Context;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.network.BufferReaderMaker;
import com.draterio.smart_crms.prefrences.Preferences;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Current weather for a city in OpenWeatherMap's answer format, asked of the server the user
 * logged in to (preference "url", the host typed on the login screen): the path pattern is the
 * string resource open_weather_maps_url (one %s for the city) and the app id
 * open_weather_maps_app_id (sent as the x-api-key header). Blocks on the network: call it off the
 * main thread.
 */
public class FetchWeather {

    /** The service's JSON answer, or null when the city is unknown or the call fails. */
    public static JSONObject getjson(Context context, String city) {
        try {
            URL url = new URL("http://" + Preferences.getInstance(context).getString("url") + "/"
                    + String.format(context.getString(R.string.open_weather_maps_url), URLEncoder.encode(city, "UTF-8")));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.addRequestProperty("x-api-key", context.getString(R.string.open_weather_maps_app_id));
            try {
                InputStream inputStream = connection.getInputStream();
                JSONObject data = new JSONObject(BufferReaderMaker.readContentFromIS(inputStream));
                inputStream.close();
                // The service answers "cod" 200 when it found the place.
                if (data.optInt("cod") != 200) {
                    return null;
                }
                return data;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
