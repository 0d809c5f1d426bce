/*
 * Tests two side-menu screens for the logged-in account: notification settings, whose switches are
 * saved when leaving with back, and help, whose answers expand and collapse and whose button opens
 * a web page. openFromMenu logs in, waits for the side menu and triggers the item, and
 * runner.follow then takes the screen it opened. tearDown stops the runner after every test.
 */
package tv.quaritix.parent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.quaritix.parent.AppRunner;
import tv.quaritix.parent.R;

/** The side menu's notification settings and help. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsHelpTest {
    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * runner.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        // Runs after every test, pass or fail.
        runner.stop();
    }

    private void openFromMenu(int item) {
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        // The side menu is waited on before the item is triggered.
        AppRunner.waitUntil(() -> main.findViewById(R.id.nav_view) != null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void twoSwitchedSettingsAreSavedOnBack() {
        openFromMenu(R.id.nav_notifications);
        Notifications notifications = runner.follow(Notifications.class);
        // The seeded account has uninstall alerts on and usage-end alerts off.
        notifications.findViewById(R.id.switch2).performClick();
        notifications.findViewById(R.id.switch4).performClick();
        // Settings are sent when leaving with back, not as each switch is flipped.
        notifications.onBackPressed();
        AppRunner.waitUntil(notifications::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(notifications).getResultCode());
        // The result extra "boolean" is true after this change.
        assertTrue(shadowOf(notifications).getResultIntent().getBooleanExtra("boolean", false));
        // The whole body must match: uninstall is now off, usage_end is now on, and the other two
        // settings stay on.
        assertEquals("invalid_move=on&uninstall=off&daily_usage=on&usage_end=on",
                runner.backend.lastBody("parent/notification-switch/"));
    }

    @Test
    public void helpAnswersOpenAndCloseAndItsButtonShowsThePage() {
        openFromMenu(R.id.nav_help);
        HelpActivity help = runner.follow(HelpActivity.class);
        View answer = help.findViewById(R.id.exp2);
        // Tapping the question row shows its answer, and tapping it again hides it.
        help.findViewById(R.id.layi2).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        help.findViewById(R.id.layi2).performClick();
        assertEquals(View.GONE, answer.getVisibility());

        help.findViewById(R.id.saveBtn).performClick();
        WebviewActivity web = runner.follow(WebviewActivity.class);
        // The button loads this help page URL in WebviewActivity's web view.
        assertEquals("https://www.helpcenter.example/helper/?v=btn",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // HelpActivity finishes once it has opened the web page.
        assertTrue(help.isFinishing());
    }
}
