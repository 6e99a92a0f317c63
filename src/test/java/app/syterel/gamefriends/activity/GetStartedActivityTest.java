/*
 * Drives the sign-up screen on Robolectric against the test server that ServerTest starts,
 * checking what reaches the server and which screen opens next. The first test chooses an avatar,
 * fills the profile, picks a birthday, accepts the terms and joins twice. The second swaps in a
 * server whose save reports neither saved nor updated, and checks each gate that stops a request:
 * terms, required fields and minimum age. The third follows the help button and both legal links.
 */
package app.syterel.gamefriends.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import app.syterel.gamefriends.R;
import app.syterel.gamefriends.config.Local;
import app.syterel.gamefriends.helper.HBirthday;

import gamefriends.FriendsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class GetStartedActivityTest extends ServerTest {

    private GetStartedActivity signUp() {
        // setup() takes the activity through create, start and resume, so views and listeners
        // exist before any click.
        return Robolectric.buildActivity(GetStartedActivity.class).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Month 5 is June, since Calendar months count from 0; idling after confirming lets the date
     * callback and any dialog it raises run before the caller asserts.
     */
    private static void pickBirthday(Activity activity, int year) {
        activity.findViewById(R.id.txt_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int ageBornIn(int year) {
        // Builds the same 15 June date the picker sets and converts it with the app's own helper,
        // so the expected age follows HBirthday on whatever day the test runs.
        Calendar birthday = Calendar.getInstance();
        birthday.set(year, 5, 15);
        return HBirthday.milliSecondsToAge(birthday.getTimeInMillis());
    }

    @Test
    public void newPlayerPicksAnAvatarFillsTheProfileAndJoins() throws Exception {
        GetStartedActivity signUp = signUp();

        signUp.findViewById(R.id.img_avatar).performClick();
        Intent toAvatars = shadowOf(signUp).getNextStartedActivity();
        AvatarActivity avatars = start(AvatarActivity.class, toAvatars);
        GridView grid = avatars.findViewById(R.id.grid_view);
        // Avatars arrive from the server in the background, so the test waits for the adapter
        // before counting.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.avatar_image).performClick();
        assertTrue(avatars.isFinishing());
        // Robolectric does not deliver activity results itself, so the avatar screen's result is
        // handed back by hand.
        shadowOf(signUp).receiveResult(toAvatars, shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());

        type(signUp, R.id.txt_player_name, "Ace");
        type(signUp, R.id.txt_id, "AC-7");
        type(signUp, R.id.txt_name, "Alex");
        type(signUp, R.id.txt_bio, "Ranked, evenings");
        pick(signUp, R.id.txt_country, "Spain");
        pick(signUp, R.id.txt_language, "Spanish");
        pick(signUp, R.id.txt_gender, "Female");
        pickBirthday(signUp, 2000);
        // The field shows the derived age, not the date.
        assertEquals("" + ageBornIn(2000), text(signUp, R.id.txt_birthday));
        signUp.findViewById(R.id.checkbox_tos).performClick();
        signUp.findViewById(R.id.btn_join).performClick();

        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ace", Local.getInstance().getPlayername(RuntimeEnvironment.getApplication()));
        Map<String, String> saved = server.users().get(0);
        assertEquals("AC-7", saved.get("characterId"));
        assertEquals("Alex", saved.get("name"));
        assertEquals("Spain", saved.get("country"));
        assertEquals("Spanish", saved.get("language"));
        assertEquals("Ranked, evenings", saved.get("bio"));
        // Female is saved as "0", matching User's 1 for male and 0 for female.
        assertEquals("0", saved.get("gender"));
        assertEquals("female_dark.png", saved.get("avatarUrl"));
        // Compared as ages, since the saved milliseconds include the time of day at which the test
        // ran.
        assertEquals(ageBornIn(2000), HBirthday.milliSecondsToAge(Long.parseLong(saved.get("birthday"))));

        // Joining again with the same player name updates that player.
        type(signUp, R.id.txt_name, "Alexandra");
        signUp.findViewById(R.id.btn_join).performClick();
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        // Still one record: the second save added no new player.
        assertEquals(1, server.users().size());
        assertEquals("Alexandra", server.users().get(0).get("name"));
    }

    @Test
    public void joinNeedsTheTermsAllRequiredFieldsAnAgeOfThirteenAndTheServersSave() throws Exception {
        // Replaced before the activity starts, so every save in this test gets the refusal.
        server.stop();
        serve(new FriendsServer("", List.of()) {
            @Override
            public synchronized String save(Map<String, String> params) {
                return "{\"saved\":false,\"updated\":false}";
            }
        });
        GetStartedActivity signUp = signUp();
        assertFalse(signUp.findViewById(R.id.btn_join).isEnabled());
        signUp.findViewById(R.id.checkbox_tos).performClick();
        assertTrue(signUp.findViewById(R.id.btn_join).isEnabled());

        type(signUp, R.id.txt_player_name, "Ace");
        type(signUp, R.id.txt_name, "Alex");
        pick(signUp, R.id.txt_country, "Spain");
        pickBirthday(signUp, 2001);
        // Gender is still unset here, and it is the only field the later attempt adds before a
        // request goes out, so gender is required while character id, language and bio are not.
        signUp.findViewById(R.id.btn_join).performClick();
        assertEquals("Please fill all required fields",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A birthday ten years back is refused and the field keeps the 2001 age, so a rejected
        // pick does not replace a valid one.
        pickBirthday(signUp, Calendar.getInstance().get(Calendar.YEAR) - 10);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("You must be 13 to join"));
        assertEquals("" + ageBornIn(2001), text(signUp, R.id.txt_birthday));

        // The pause and idle give any stray request time to land, so an empty user list shows that
        // none was sent.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.users().isEmpty());
        assertEquals(null, shadowOf(signUp).getNextStartedActivity());

        // A save that the server neither makes nor counts as an update keeps the player here.
        pick(signUp, R.id.txt_gender, "Male");
        signUp.findViewById(R.id.btn_join).performClick();
        // The failure dialog appears only after the server's answer comes back, so the test polls
        // for it.
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Your profile could not be saved"));
        assertEquals(null, shadowOf(signUp).getNextStartedActivity());
        // The player name is stored locally only after a save the server accepts.
        assertEquals("", Local.getInstance().getPlayername(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void helpAndLegalPagesOpen() {
        GetStartedActivity signUp = signUp();
        signUp.findViewById(R.id.btn_help).performClick();
        start(HelpActivity.class, shadowOf(signUp).getNextStartedActivity());

        // The terms button offers a choice of pages, and each choice starts a VIEW intent for its
        // own address.
        pick(signUp, R.id.btnTos, "Privacy Policy");
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://playerhub.example/privacy.html", privacy.getDataString());

        pick(signUp, R.id.btnTos, "Terms of Conditions");
        assertEquals("https://playerhub.example/tos",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
