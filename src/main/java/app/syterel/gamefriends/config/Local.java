/*
 * Keeps the local player's name under one key in a private preferences file. `ProfileActivity`
 * compares this name with a profile's player name and resets it to "" after removing the profile.
 */
package app.syterel.gamefriends.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide accessor for values kept in private SharedPreferences.
 */
public class Local {
    private static Local instance;
    private static final String USER_PREFERENCES = "user_pref_pubg_friends_finder";
    private static final String PLAYERNAME = "player_name";


    public static Local getInstance()
    {
        if(instance==null)
            instance = new Local();
        return instance;
    }

    public void setPlayername(Context context,String value)
    {
        SharedPreferences pref = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
        // `apply()` writes to disk in the background, while a `getPlayername` call made right
        // after already sees the new value.
        pref.edit().putString(PLAYERNAME, value).apply();
    }

    public String getPlayername(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
        // When the key was never set, this returns "", the same value that `ProfileActivity`
        // stores on removal.
        return pref.getString(PLAYERNAME, "");
    }
}
