package app.syterel.gamefriends.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import app.syterel.gamefriends.R;

import app.syterel.gamefriends.config.Config;
import app.syterel.gamefriends.helper.HBirthday;

import gamefriends.FriendsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh server stand-in that the app's Config points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected FriendsServer server;

    @Before
    public void startServer() throws Exception {
        serve(new FriendsServer("placement-7", Arrays.asList("male_light.png", "female_dark.png")));
    }

    /** Starts the server on a free port and points the app at it. */
    protected void serve(FriendsServer friendsServer) throws Exception {
        server = friendsServer;
        server.start(0);
        Config.SERVER_URL = "http://localhost:" + server.port() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Saves a player on the server, aged the given whole years and half a year more. */
    protected void join(String playerName, String characterId, int age, String country, String language, int gender) {
        Map<String, String> player = new HashMap<>();
        player.put("playerName", playerName);
        player.put("characterId", characterId);
        player.put("name", playerName + " Smith");
        player.put("birthday", "" + (System.currentTimeMillis() - HBirthday.ageToMilliSeconds(age)
                - HBirthday.ageToMilliSeconds(1) / 2));
        player.put("country", country);
        player.put("language", language);
        player.put("bio", "Plays at night");
        player.put("gender", "" + gender);
        player.put("avatarUrl", "male_light.png");
        server.save(player);
    }

    /** Starts the activity an intent of the app names, as Android would. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertTrue(intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Home as the splash opens it for a returning player, once its first rows and the player are in. */
    protected static HomeActivity home(int rows) throws InterruptedException {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        HomeActivity home = start(HomeActivity.class, shadowOf(splash).getNextStartedActivity());
        waitFor(() -> list(home).getAdapter() != null && list(home).getAdapter().getCount() == rows && home.me != null);
        return home;
    }

    protected static ListView list(Activity home) {
        return home.findViewById(R.id.list_view);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String copied(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Taps the view, then the item of the list it opened. */
    protected static void pick(Activity activity, int viewId, String item) {
        activity.findViewById(viewId).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(Arrays.asList(shadowOf(list).getItems()).indexOf(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 10 s, as the app's answers arrive. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
