package app.syterel.gamefriends.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import app.syterel.gamefriends.R;
import app.syterel.gamefriends.config.Local;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void newUserSeesGetStartedAfterTheDelayAndItOpensSignUp() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button getStarted = splash.findViewById(R.id.btn_get_started);
        assertEquals(0f, getStarted.getAlpha(), 0f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1f, getStarted.getAlpha(), 0f);
        assertNull(shadowOf(splash).getNextStartedActivity());

        getStarted.performClick();
        assertEquals(GetStartedActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningUserGoesHome() {
        Local.getInstance().setPlayername(RuntimeEnvironment.getApplication(), "Ace");
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0f, ((Button) splash.findViewById(R.id.btn_get_started)).getAlpha(), 0f);
    }
}
