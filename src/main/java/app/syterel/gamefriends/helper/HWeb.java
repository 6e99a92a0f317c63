package app.syterel.gamefriends.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class HWeb {
    /**
     * Opens the URL in the browser. NEW_TASK lets an application context start it.
     */
    public static void openURL(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
