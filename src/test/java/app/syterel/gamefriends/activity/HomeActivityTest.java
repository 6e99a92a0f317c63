/*
 * Exercises Home's list, paging, refresh, copy and profile buttons, and the filter screen, against
 * 25 players seeded on the test server. Every seeded field derives from the player's index, so
 * each expected name can be worked out by hand. Paging is driven by calling the list's scroll
 * listener with the idle state, as when a finger lets go, and FilterActivity's result is handed
 * back to Home by hand.
 */
package app.syterel.gamefriends.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import app.syterel.gamefriends.R;
import app.syterel.gamefriends.config.Local;
import app.syterel.gamefriends.model.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class HomeActivityTest extends ServerTest {
    /**
     * Country cycles with i % 3: P0 Spain, P1 France, P2 Japan, P3 Spain again.
     */
    private static final String[] COUNTRIES = {"Spain", "France", "Japan"};
    /**
     * Language comes in pairs by (i / 2) % 2: P0 and P1 English, P2 and P3 Spanish.
     */
    private static final String[] LANGUAGES = {"English", "Spanish"};

    /** 25 players P0..P24, joined in that order, aged 18..42, the signed-up player is P0. */
    @Before
    public void seedPlayers() {
        for (int i = 0; i < 25; i++) {
            // Age is 18 + i, and gender (i / 5) % 2 comes in blocks of five: P0 to P4 are 0, P5 to
            // P9 are 1, P10 to P14 are 0.
            join("P" + i, "C" + i, 18 + i, COUNTRIES[i % 3], LANGUAGES[(i / 2) % 2], (i / 5) % 2);
        }
        Local.getInstance().setPlayername(RuntimeEnvironment.getApplication(), "P0");
    }

    private static List<String> names(Activity home) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(home).getAdapter().getCount(); i++) {
            names.add(((User) list(home).getAdapter().getItem(i)).getPlayerName());
        }
        return names;
    }

    /** Scrolls the list to its last row and lets go, then waits for the rows expected. */
    private static void scrollToEnd(HomeActivity home, int rows) throws Exception {
        ListView list = list(home);
        // Selecting the last row and idling lays the list out at its end before the idle scroll
        // state is sent.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() == rows);
    }

    @Test
    public void browsesPagesRefreshesCopiesAndOpensProfiles() throws Exception {
        HomeActivity home = home(10);
        // Newest first, so P24, the last to join, heads page one.
        assertEquals("P24", names(home).get(0));
        assertTrue(ShadowLog.getLogsForTag("Appnext").get(0).msg.contains("placement-7"));

        // Pages of 10 hold P24 to P15, then P14 to P5, then only P4 to P0, so the count goes 10,
        // 20, 25.
        scrollToEnd(home, 20);
        scrollToEnd(home, 25);
        assertEquals("P0", names(home).get(24));
        // Letting go at the end again adds no rows and leaves skip at 20, the offset of the last
        // page.
        scrollToEnd(home, 25);
        assertEquals(20, home.skip);

        // The refresh listener sits in SwipeRefreshLayout's private mListener, so reflection
        // reaches it to refresh without a swipe.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(home.findViewById(R.id.pull_to_refresh))).onRefresh();
        // Refresh starts again from the first page, so the list drops back to 10 rows.
        waitFor(() -> list(home).getAdapter().getCount() == 10);

        list(home).setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With the list at the top, child 1 is the second row, P23.
        list(home).getChildAt(1).findViewById(R.id.btn_add).performClick();
        assertEquals("P23", copied(home));
        assertEquals("Player Name 'P23' copied.", ShadowToast.getTextOfLatestToast());

        list(home).getChildAt(1).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("P23", ((User) profile.getSerializableExtra("user")).getPlayerName());

        home.findViewById(R.id.img_small_profile).performClick();
        assertEquals("P0", ((User) shadowOf(home).getNextStartedActivity().getSerializableExtra("user")).getPlayerName());
    }

    @Test
    public void aPageIsAskedOnceAndAgainAfterItFails() throws Exception {
        HomeActivity home = home(10);
        ListView list = list(home);
        // Row 9 is the last on page one, so letting go there asks for the next page.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // A page asked for while the server is down is asked for again once it is back.
        server.stop();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The sleep and idle let the failed request come back to Home before the server restarts.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        serve(server);

        // Letting go at the end twice before the page arrives asks for it once.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A second request would add rows beyond 20, so after the page arrives the test waits
        // longer before counting.
        waitFor(() -> names(home).size() >= 15);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, names(home).size());
        // Row 10 is P14, the newest on page two, so the failed attempt did not move skip.
        assertEquals("P14", names(home).get(10));
    }

    /** Opens FilterActivity from Home's Filter button. */
    private static FilterActivity filter(HomeActivity home) {
        home.findViewById(R.id.btn_filter).performClick();
        // peek leaves the intent queued, so send can take it when it returns the result.
        return start(FilterActivity.class, shadowOf(home).peekNextStartedActivity());
    }

    /** Taps Filter and hands its result back to Home. */
    private static void send(HomeActivity home, FilterActivity filter) {
        filter.findViewById(R.id.btn_filter).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), shadowOf(filter).getResultCode(),
                shadowOf(filter).getResultIntent());
    }

    @Test
    public void filtersByEveryFieldAndClearListsEveryoneAgain() throws Exception {
        HomeActivity home = home(10);
        FilterActivity filter = filter(home);
        pick(filter, R.id.txt_age_from, "19");
        pick(filter, R.id.txt_age_to, "39");
        pick(filter, R.id.txt_country, "Spain");
        pick(filter, R.id.txt_language, "English");
        pick(filter, R.id.txt_gender, "Female");
        pick(filter, R.id.txt_newest, "Oldest First");
        // Only P12 and P21 are aged 19 to 39, in Spain, English-speaking and of gender 0; Oldest
        // First puts P12, the earlier to join, first.
        send(home, filter);
        // Each field alone excludes someone: P0 is 18, P24 is 42, and the others differ in one field.
        waitFor(() -> names(home).equals(List.of("P12", "P21")));

        filter = filter(home);
        // Reopened from Home, the screen shows the choices last sent.
        assertEquals(List.of("19", "39", "Spain", "English", "Female", "Oldest First"),
                List.of(text(filter, R.id.txt_age_from), text(filter, R.id.txt_age_to), text(filter, R.id.txt_country),
                        text(filter, R.id.txt_language), text(filter, R.id.txt_gender), text(filter, R.id.txt_newest)));
        filter.findViewById(R.id.btn_clear_filter).performClick();
        assertEquals("Age From", text(filter, R.id.txt_age_from));
        send(home, filter);
        // With no filter, the first page is back: ten rows led by P24.
        waitFor(() -> names(home).size() == 10 && names(home).get(0).equals("P24"));
    }

    @Test
    public void ageToBelowAgeFromIsRefusedUntilCleared() {
        FilterActivity filter = start(FilterActivity.class, new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class));
        pick(filter, R.id.txt_age_from, "30");
        pick(filter, R.id.txt_age_to, "20");
        assertEquals("Age To must be grater than Age From", ShadowToast.getTextOfLatestToast());
        // A refused Age To keeps its label instead of the picked value.
        assertEquals("Age To", text(filter, R.id.txt_age_to));
        // Equal ages pass: 30 to 30 is accepted.
        pick(filter, R.id.txt_age_to, "30");
        assertEquals("30", text(filter, R.id.txt_age_to));

        filter.findViewById(R.id.btn_clear_filter).performClick();
        // With Age From cleared, any Age To is accepted.
        pick(filter, R.id.txt_age_to, "20");
        assertEquals("20", text(filter, R.id.txt_age_to));
    }
}
