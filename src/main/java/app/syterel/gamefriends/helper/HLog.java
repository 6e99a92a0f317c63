/*
 * Writes debug-level log lines under the tag "HLog", with one overload per value type.
 */
package app.syterel.gamefriends.helper;

import android.util.Log;

public class HLog {
    public static void log(String text) {
        Log.d("HLog", text);
    }

    public static void log(Integer value) {
        Log.d("HLog", Integer.toString(value));
    }
    public static void log(Long value) {
        Log.d("HLog", Long.toString(value));
    }
    public static void log(Float value) {
        Log.d("HLog", Float.toString(value));
    }
}
