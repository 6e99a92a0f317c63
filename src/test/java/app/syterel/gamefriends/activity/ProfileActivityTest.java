package app.syterel.gamefriends.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import app.syterel.gamefriends.R;
import app.syterel.gamefriends.config.Local;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ProfileActivityTest extends ServerTest {
    /** Ace (the signed-up player), Bo and Cy joined in that order; Home lists Cy, Bo, Ace. */
    @Before
    public void seedPlayers() {
        join("Ace", "ACE-1", 25, "Spain", "English", 1);
        join("Bo", "BO-2", 25, "Spain", "English", 1);
        join("Cy", "", 25, "Spain", "English", 1);
        Local.getInstance().setPlayername(RuntimeEnvironment.getApplication(), "Ace");
    }

    private static ProfileActivity profileOfRow(HomeActivity home, int row) {
        list(home).getChildAt(row).performClick();
        return start(ProfileActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anotherPlayersProfileShowsCopiesAndReports() throws Exception {
        HomeActivity home = home(3);
        ProfileActivity profile = profileOfRow(home, 1);
        assertEquals("Bo Smith, 25", text(profile, R.id.txt_name));
        assertEquals("Spain", text(profile, R.id.txt_country));
        assertEquals("English", text(profile, R.id.txt_language));
        assertEquals("Plays at night", text(profile, R.id.txt_bio));

        profile.findViewById(R.id.txt_player_name).performClick();
        assertEquals("Bo", copied(profile));
        assertEquals("Player Name 'Bo' copied.", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.txt_character_id).performClick();
        assertEquals("BO-2", copied(profile));
        assertEquals("Character ID 'BO-2' copied.", ShadowToast.getTextOfLatestToast());

        Button report = profile.findViewById(R.id.btn_report);
        assertEquals("Report", report.getText().toString());
        report.performClick();
        assertEquals("Report received. Thanks", ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.reports("2") == 1);

        assertEquals(View.GONE, profileOfRow(home, 0).findViewById(R.id.txt_character_id).getVisibility());
    }

    @Test
    public void ownProfileIsRemovedOnlyWhenConfirmed() throws Exception {
        HomeActivity home = home(3);
        home.findViewById(R.id.img_small_profile).performClick();
        ProfileActivity profile = start(ProfileActivity.class, shadowOf(home).getNextStartedActivity());
        Button remove = profile.findViewById(R.id.btn_report);
        assertEquals("Remove Profile", remove.getText().toString());

        remove.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, server.users().size());
        assertEquals("Ace", Local.getInstance().getPlayername(RuntimeEnvironment.getApplication()));
        assertNull(shadowOf(profile).getNextStartedActivity());

        remove.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Profile", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> server.users().size() == 2);
        assertEquals("Bo", server.users().get(0).get("playerName"));
        assertEquals("", Local.getInstance().getPlayername(RuntimeEnvironment.getApplication()));

        MainActivity splash = start(MainActivity.class, shadowOf(profile).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1f, splash.findViewById(R.id.btn_get_started).getAlpha(), 0f);
    }
}
