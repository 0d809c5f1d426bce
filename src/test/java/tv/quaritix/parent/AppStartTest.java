/*
 * Checks both ways the app can start from MainActivity. On a first run it fetches the config,
 * opens the intro (EnteranceActivity), sets the tour flag when the intro ends, and hands the same
 * timezones extra on to WelcomeActivity. Once the flag is set, a start goes straight to
 * WelcomeActivity.
 */
package tv.quaritix.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.quaritix.parent.app.BaseApplication;
import tv.quaritix.parent.ui.activity.EnteranceActivity;
import tv.quaritix.parent.ui.activity.MainActivity;
import tv.quaritix.parent.ui.activity.WelcomeActivity;
import tv.quaritix.parent.util.Constants;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void firstRunShowsTheIntroThenTheWelcomeScreen() {
        assertTrue(AppRunner.app() instanceof BaseApplication);
        runner.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        EnteranceActivity intro = runner.follow(EnteranceActivity.class);
        // Checked only after follow returns, which means the intro has already been started.
        assertTrue(runner.backend.requests().contains("GET /rest/parent/config/"));
        assertNotNull(intro.getIntent().getStringExtra("languages"));

        // Here, two clicks on nextBtn leave the intro, and the flag is checked only once
        // WelcomeActivity has started.
        intro.findViewById(R.id.nextBtn).performClick();
        intro.findViewById(R.id.nextBtn).performClick();
        WelcomeActivity welcome = runner.follow(WelcomeActivity.class);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(AppRunner.app())
                .getBoolean(Constants.ENTERANCE_TOUR_TAKEN, false));
        assertEquals(intro.getIntent().getStringExtra("timezones"), welcome.getIntent().getStringExtra("timezones"));
        assertTrue(!welcome.isFinishing());
    }

    @Test
    public void laterStartsGoStraightToTheWelcomeScreen() {
        PreferenceManager.getDefaultSharedPreferences(AppRunner.app()).edit()
                .putBoolean(Constants.ENTERANCE_TOUR_TAKEN, true).apply();
        runner.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // follow fails if any other activity, such as the intro, is started first.
        runner.follow(WelcomeActivity.class);
    }
}
