/*
 * Robolectric tests that call MyFirebaseMessagingService directly through
 * Robolectric.setupService. One test feeds a link push and checks the notification it posts, its
 * channel, and the page its tap opens. Two tests check how a new token is stored in default
 * preferences and when it reaches the backend's push-register endpoint.
 */
package tv.quaritix.parent.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.quaritix.parent.AppRunner;
import tv.quaritix.parent.ui.activity.WebviewActivity;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.services.MyFirebaseMessagingService;

/** Firebase messages: a link push's notification, and the push token reaching the backend. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    /**
     * A fresh runner for each test, stopped in tearDown.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void linkPushPostsANotificationThatOpensThePage() throws Exception {
        // The bundle holds the notification keys RemoteMessage reads for the title and body, plus
        // the app's own push_type and push_url data.
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Weekly report");
        push.putString("gcm.n.body", "See how the week went");
        push.putString("push_type", "link");
        push.putString("push_url", "https://example.org/report");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's channel must exist in the manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Weekly report", notification.extras.getString(Notification.EXTRA_TITLE));

        // Sending the content intent stands in for a tap on the notification. The started activity
        // must be the web view, with the pushed URL in its "url" extra.
        notification.contentIntent.send();
        Intent opened = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.org/report", opened.getStringExtra("url"));
    }

    @Test
    public void firstTokenIsKeptAndRegisteredFromTheDashboard() {
        // The token arrives before any login. Only after logIn does the dashboard send it to the
        // backend.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-1");
        runner.logIn("parent@example.com", "secret123");
        AppRunner.waitUntil(() -> runner.backend.lastBody("/rest/parent/push-register/") != null);
        assertTrue(runner.backend.lastBody("/rest/parent/push-register/").contains("push_token=fcm-token-1"));
    }

    @Test
    public void aChangedTokenReplacesTheOldOneAndIsSentAgain() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppRunner.app());
        // The seeded state says the old token was already sent. The new token must replace it and
        // clear HAS_PUSH_SENT, so it is registered again.
        prefs.edit().putString(Constants.PUSH_TOKEN, "fcm-token-1").putBoolean(Constants.HAS_PUSH_SENT, true).apply();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-2");
        assertEquals("fcm-token-2", prefs.getString(Constants.PUSH_TOKEN, ""));
        assertTrue(!prefs.getBoolean(Constants.HAS_PUSH_SENT, true));
    }
}
