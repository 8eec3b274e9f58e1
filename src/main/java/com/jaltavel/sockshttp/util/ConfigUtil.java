package com.jaltavel.sockshttp.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's config, the JSON file that ships in the assets as config.json.
 */
public class ConfigUtil {
    private Context context;

    public ConfigUtil(Context context) {
        this.context = context;
    }

    /**
     * The whole config, read anew on each call.
     */
    public JSONObject getJSONConfig() throws IOException, JSONException {
        StringBuilder json = new StringBuilder();
        // The stream is closed even when reading fails. open throws IOException if config.json is
        // not in the assets.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("config.json"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line ends; the '\n' keeps tokens on adjacent lines from joining.
                json.append(line).append('\n');
            }
        }
        return new JSONObject(json.toString());
    }

    public JSONArray getServersArray() throws IOException, JSONException {
        // Throws JSONException if "Servers" is missing or is not an array.
        return getJSONConfig().getJSONArray("Servers");
    }
}
