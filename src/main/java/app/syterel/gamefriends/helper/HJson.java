/*
 * Reads single typed values from a JSON object string, giving back a caller default instead of
 * throwing. Each call parses the whole string again, so reading several keys repeats the parse.
 * Any `JSONException`, such as malformed text, a missing key or a value that can't be converted,
 * prints a stack trace and returns the default.
 */
package app.syterel.gamefriends.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class HJson {
    private static HJson instance;

    public static HJson getInstance() {
        if (instance == null)
            instance = new HJson();
        return instance;
    }

    public String getString(String json, String param, String defaultValue) {
        try {
            JSONObject obj = new JSONObject(json);
            // The default is returned only on an exception. A key that is present returns its
            // value even when it equals the default, so callers cannot tell the two cases apart.
            return obj.getString(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public boolean getBool(String json, String param, boolean defaultValue) {
        try {
            JSONObject obj = new JSONObject(json);
            return obj.getBoolean(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public int getInt(String json, String param, int defaultValue) {
        try {
            JSONObject obj = new JSONObject(json);
            return obj.getInt(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public double getDouble(String json, String param, double defaultValue) {
        try {
            JSONObject obj = new JSONObject(json);
            return obj.getDouble(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public long getLong(String json, String param, long defaultValue) {
        try {
            JSONObject obj = new JSONObject(json);
            return obj.getLong(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
