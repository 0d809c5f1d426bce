/*
 * Robolectric tests that start the app through AppRunner, log in against the backend held in
 * runner.backend, then drive MainActivity and check three things: the texts it shows, the requests
 * the backend recorded, and the activities it starts. Some tests seed data before logging in. They
 * either write default SharedPreferences, change a seeded child's profile in place through
 * backendChild, or create accounts over HTTP with post. Started intents are taken from
 * Robolectric's queue one at a time by nextStarted, so each check reads the intent that the tap
 * just before it produced. The runner is stopped after every test.
 */
package tv.quaritix.parent.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.backend.BackendStandIn;
import standin.backend.Plans;
import tv.quaritix.parent.AppRunner;
import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.activity.AddDeviceTour;
import tv.quaritix.parent.ui.activity.AppLockerActivity;
import tv.quaritix.parent.ui.activity.BedtimeActivity;
import tv.quaritix.parent.ui.activity.CalendarActivity;
import tv.quaritix.parent.ui.activity.MainActivity;
import tv.quaritix.parent.ui.activity.MapActivity;
import tv.quaritix.parent.ui.activity.NotificationFeedActivity;
import tv.quaritix.parent.ui.activity.Notifications;
import tv.quaritix.parent.ui.activity.ProfileActivity;
import tv.quaritix.parent.ui.activity.SubsEndedActivity;
import tv.quaritix.parent.ui.activity.TourActivity;
import tv.quaritix.parent.util.Constants;

/** The dashboard after login, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DashboardTest {
    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own runner and backend.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * The app's default preferences. Tests write them before logIn so the app reads the seeded
     * values when it starts.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppRunner.app());

    @After
    public void tearDown() {
        // Stops what the runner started, so no app or backend state leaks into the next test.
        runner.stop();
    }

    @Test
    public void loginShowsTheFirstChildAndSwitchingShowsTheSecondAndWakesItsDevice() {
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        // waitForTexts polls until every listed string is among the visible texts, not just one of
        // them.
        waitForTexts(main, "Ada", "Ada's Phone", "Wikipedia.org", "Youtube");
        // Letter avatar in Ada's colour (f5a623), drawn over the whole image.
        assertEquals(Color.parseColor("#f5a623"), pixelNearTop(main.findViewById(R.id.selectedImgView)));

        // Tapping the selected avatar opens the profile list. The test waits for both rows to be
        // attached before tapping the second child's name, which switches the dashboard to that
        // child.
        main.findViewById(R.id.selectedImgView).performClick();
        RecyclerView profiles = main.findViewById(R.id.profileRecycler);
        AppRunner.waitUntil(() -> profiles.getChildCount() == 2);
        profiles.getChildAt(1).findViewById(R.id.profileNameText).performClick();

        waitForTexts(main, "Can", "Can's iPad", "Pbskids.org", "Coolmathgames");
        assertFalse(AppRunner.visibleTexts(main).contains("Ada's Phone"));
        // Id 12 is the second seeded child, so this proves the switch fetched that child's
        // history.
        assertTrue(runner.backend.requests().contains("GET /rest/parent/profile/history/?pc_profile_id=12"));
        // The wake-up call can arrive after the texts are shown, so it is polled for instead of
        // checked once.
        AppRunner.waitUntil(() -> runner.backend.requests().contains("GET /rest/parent/device/wakeup/"));
    }

    /**
     * The list is checked both before and after the recent tab is tapped. That tab replaces the
     * adapter, so the new adapter's binding is tested too.
     */
    @Test
    public void aHistoryRowWithoutAFaviconDropsTheOneItShowedBefore() {
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        waitForTexts(main, "Wikipedia.org");
        RecyclerView history = main.findViewById(R.id.historyRecycler);
        showsNoFavicon(history, "Khanacademy.org");
        // The first adapter is held by identity so the wait below can tell when a different
        // adapter object has been set.
        RecyclerView.Adapter<?> most = history.getAdapter();
        main.findViewById(R.id.recentLay).performClick();
        AppRunner.waitUntil(() -> history.getAdapter() != most);
        showsNoFavicon(history, "Khanacademy.org");
    }

    /**
     * Reflection puts a red PNG into the backend's private media map and points the second child's
     * picture at it. The avatar beside the selected one must then show that image, not a letter.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theNextChildsOwnPictureIsShownBesideTheSelectedOne() throws Exception {
        // A 32 by 32 red bitmap is compressed to PNG bytes so the app downloads and decodes a real
        // image.
        Bitmap red = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Field media = BackendStandIn.class.getDeclaredField("media");
        media.setAccessible(true);
        ((Map<String, byte[]>) media.get(runner.backend)).put("can.png", png.toByteArray());
        // Child 12 is the second child; the first, id 11, is the one selected after login, so 12
        // is the one shown beside it.
        backendChild(12).addProperty("picture", runner.backend.rootUrl() + "media/can.png");

        MainActivity main = runner.logIn("parent@example.com", "secret123");
        waitForTexts(main, "Ada");
        ImageView next = main.findViewById(R.id.secondImgView);
        // The image loads asynchronously, so the sampled pixel is polled until it turns red.
        AppRunner.waitUntil(() -> pixelNearTop(next) == Color.RED);
    }

    @Test
    public void helpButtonOpensTheFeedWithTheAccountsNotifications() {
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        waitForTexts(main, "Ada's Phone");
        main.findViewById(R.id.helpBtn).performClick();
        // runner.follow returns the NotificationFeedActivity that the help button started.
        NotificationFeedActivity feed = runner.follow(NotificationFeedActivity.class);
        waitForTexts(feed, "Ada tried to remove the child app from Ada's Phone.", "05/14 18:20",
                "Ada's daily usage time has ended.", "Can used the tablet for 2 hours 10 minutes today.");
    }

    @Test
    public void storedPushTokenIsRegisteredOnce() {
        // A token saved before login makes the dashboard register it with the backend.
        prefs.edit().putString(Constants.PUSH_TOKEN, "fcm-token-1").apply();
        runner.logIn("parent@example.com", "secret123");
        // HAS_PUSH_SENT turning true marks the point where registration finished.
        AppRunner.waitUntil(() -> prefs.getBoolean(Constants.HAS_PUSH_SENT, false));
        // Collections.frequency counts exact matches, so a second register POST would fail this
        // check.
        assertEquals(1, Collections.frequency(runner.backend.requests(), "POST /rest/parent/push-register/"));
        assertTrue(runner.backend.lastBody("parent/push-register/").contains("push_token=fcm-token-1"));
    }

    /**
     * An account made by freePlanAccount stays on the free plan. Its login sends the parent to
     * SubsEndedActivity while the dashboard still loads behind it. Tiles then lead back to that
     * screen, and its subscribe button opens the account settings.
     */
    @Test
    public void freePlanAccountIsSentToSubsEndedWhoseSubscribeOpensTheAccount() throws Exception {
        freePlanAccount("free@example.com", "pw123456", "Mia");
        MainActivity main = runner.logIn("free@example.com", "pw123456");
        SubsEndedActivity subs = runner.follow(SubsEndedActivity.class);
        // The "parent" extra carries the account data, and the check only looks for the email
        // inside it.
        assertTrue(subs.getIntent().getStringExtra("parent").contains("free@example.com"));
        waitForTexts(main, "Mia");

        main.findViewById(R.id.bedtimeFrame).performClick();
        // On the free plan a feature tile starts SubsEndedActivity instead of the feature's own
        // screen.
        assertEquals(SubsEndedActivity.class.getName(), nextStarted().getComponent().getClassName());

        subs.findViewById(R.id.subsBtn).performClick();
        Intent account = nextStarted();
        assertEquals(ProfileActivity.class.getName(), account.getComponent().getClassName());
        // A default of false means this passes only when "from" is present and true.
        assertTrue(account.getBooleanExtra("from", false));
        assertTrue(account.getStringExtra("parent").contains("free@example.com"));
    }

    /**
     * Moves the account onto a plan while the dashboard is open. The next profile poll must hide
     * the premium button without an exception on any thread, and the tiles must stop leading to
     * SubsEndedActivity.
     */
    @Test
    public void profilePollAfterAPlanChangeUpdatesTheDashboardWithoutThrowing() throws Exception {
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<>());
        // Exceptions on background threads would not fail the test by themselves. A default
        // handler collects them, and the finally block puts the previous handler back.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            freePlanAccount("later@example.com", "pw123456", "Mia");
            MainActivity main = runner.logIn("later@example.com", "pw123456");
            runner.follow(SubsEndedActivity.class);
            waitForTexts(main, "Mia");
            View premium = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0)
                    .findViewById(R.id.becomePremiumBtn);
            assertEquals(View.VISIBLE, premium.getVisibility());

            // Plans.putOnPlan changes the plan only in the backend, so the app learns of it only
            // through its next poll.
            Plans.putOnPlan(runner.backend, "later@example.com");
            // waitLong covers a full poll interval. The condition also ends early if anything was
            // thrown, so a crash is reported instead of a timeout.
            waitLong(() -> premium.getVisibility() == View.GONE || !thrown.isEmpty());
            assertEquals(Collections.emptyList(), thrown);
            main.findViewById(R.id.bedtimeFrame).performClick();
            // With the plan active, the bedtime tile starts AddDeviceTour instead of
            // SubsEndedActivity.
            assertEquals(AddDeviceTour.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /**
     * Each tile and side-menu entry is tapped in turn, and nextStarted takes the intent that tap
     * produced. The extras are checked against the first seeded child, id 11, in organization "1".
     */
    @Test
    public void tilesAndSideMenuStartTheirScreensWithTheExtrasTheyRead() {
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        waitForTexts(main, "Ada's Phone");

        main.findViewById(R.id.bedtimeFrame).performClick();
        Intent bedtime = nextStarted();
        assertEquals(BedtimeActivity.class.getName(), bedtime.getComponent().getClassName());
        // A default of 0 means this passes only if the id extra was set to 11.
        assertEquals(11, bedtime.getIntExtra("id", 0));
        assertEquals("Ada", bedtime.getStringExtra("name"));
        main.findViewById(R.id.lockerFrame).performClick();
        Intent locker = nextStarted();
        assertEquals(AppLockerActivity.class.getName(), locker.getComponent().getClassName());
        assertEquals(11, locker.getIntExtra("id", 0));
        assertEquals("1", locker.getStringExtra("organizationID"));
        main.findViewById(R.id.calendarFrame).performClick();
        Intent calendar = nextStarted();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals(11, calendar.getIntExtra("id", 0));
        main.findViewById(R.id.mapFrame).performClick();
        // The latitude comes from the child's last activity and is compared within 1e-6.
        assertEquals(41.0422, nextStarted().getDoubleExtra("lat", 0), 1e-6);

        menu(main, R.id.nav_settings);
        Intent settings = nextStarted();
        assertEquals(ProfileActivity.class.getName(), settings.getComponent().getClassName());
        // A default of true means this passes only when "from" is present and false, the opposite
        // of the subscribe path.
        assertFalse(settings.getBooleanExtra("from", true));
        assertTrue(settings.getStringExtra("parent").contains("parent@example.com"));
        menu(main, R.id.nav_notifications);
        Intent notifications = nextStarted();
        assertEquals(Notifications.class.getName(), notifications.getComponent().getClassName());
        assertTrue(notifications.getStringExtra("json").contains("notify_uninstall"));
        menu(main, R.id.nav_feedback);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The feedback entry wraps an ACTION_SEND intent in a chooser, so the mail intent is read
        // from EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Lilu Parent v4.3.0"));
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // Robolectric's package manager starts empty. Registering the chat app's activity with an
        // https VIEW filter lets the link resolve, so the app starts a VIEW intent bound to that
        // package.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(whatsapp, links);
        menu(main, R.id.nav_whatsapp);
        Intent chat = nextStarted();
        assertEquals("com.whatsapp", chat.getPackage());
        assertTrue(chat.getData().toString().startsWith("https://api.whatsapp.com/send?phone="));
        // None of these entries may close the dashboard.
        assertFalse(main.isFinishing());
    }

    @Test
    public void ratePromptAfterBedtimeAndRuleOpensTheStoreAndStopsAsking() {
        // The bedtime flag, the rule flag and a launch count of 4 are the seeded conditions under
        // which the rate dialog appears after login.
        prefs.edit().putBoolean(Constants.BEDTIME_CREATED, true).putBoolean(Constants.RULE_CREATED, true)
                .putInt(Constants.APP_LAUNCHED, 4).apply();
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        AppRunner.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The positive button must open the store through a market: URI and set NEVER_RATE, so the
        // dialog is not shown again.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertTrue(prefs.getBoolean(Constants.NEVER_RATE, false));
        assertFalse(main.isFinishing());
    }

    @Test
    public void childWithoutLocationOrColourOpensTheMapAndIsListedAndShown() throws Exception {
        // Without last_activity the first child has no location. The map must then open with no
        // "lat" extra at all, not with a default value.
        backendChild(11).remove("last_activity");
        // The second child lacks background_color, yet it must still be listed and become the
        // shown child when picked.
        backendChild(12).remove("background_color");
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        waitForTexts(main, "Ada", "Wikipedia.org");
        main.findViewById(R.id.mapFrame).performClick();
        Intent map = nextStarted();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertFalse(map.hasExtra("lat"));

        main.findViewById(R.id.selectedImgView).performClick();
        RecyclerView profiles = main.findViewById(R.id.profileRecycler);
        AppRunner.waitUntil(() -> profiles.getChildCount() == 2);
        profiles.getChildAt(1).findViewById(R.id.profileNameText).performClick();
        waitForTexts(main, "Can", "Can's iPad");
    }

    /**
     * When every child entry is marked as a parent, the dashboard has no child to show and sends
     * the parent to TourActivity.
     */
    @Test
    public void parentEntriesOnlySendTheParentToTheTour() throws Exception {
        backendChild(11).addProperty("is_parent", true);
        backendChild(12).addProperty("is_parent", true);
        runner.logIn("parent@example.com", "secret123");
        runner.follow(TourActivity.class);
    }

    @Test
    public void calendarStripScrolledAfterARefreshOpensTheCalendarOnce() throws Exception {
        OkHttpClient client = new OkHttpClient();
        // Logs in over HTTP outside the app to get an id and token. The Authorization value is
        // built as "Token " + id + "|" + token.
        JsonObject me = post(client, null, "parent/login/", new FormBody.Builder()
                .add("email", "parent@example.com").add("password", "secret123").build());
        // Gives child 11 a calendar entry, so the dashboard's calendar strip has content after
        // login.
        post(client, "Token " + me.get("id").getAsInt() + "|" + me.get("token").getAsString(),
                "parent/calendar/create/11/", new FormBody.Builder().add("daypart", "mon:10").build());
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        waitForTexts(main, "Ada", "Wikipedia.org");
        RecyclerView strip = main.findViewById(R.id.calendarInterval);
        AppRunner.waitUntil(() -> strip.getAdapter() != null);
        // Ada again from the profile list: her history is fetched and the tiles are filled anew.
        RecyclerView.Adapter<?> first = strip.getAdapter();
        main.findViewById(R.id.selectedImgView).performClick();
        RecyclerView profiles = main.findViewById(R.id.profileRecycler);
        AppRunner.waitUntil(() -> profiles.getChildCount() == 2);
        // Picking the same child again refetches its history and builds a new adapter for the
        // strip. The wait below uses adapter identity to detect that rebuild.
        profiles.getChildAt(0).findViewById(R.id.profileNameText).performClick();
        AppRunner.waitUntil(() -> strip.getAdapter() != first);
        // Idling the main looper runs the posted work that belongs to the refresh, before the
        // scroll happens.
        shadowOf(Looper.getMainLooper()).idle();

        // Scrolling the strip by 100 px must start CalendarActivity. After another idle, no second
        // start may be queued, which shows the refresh did not leave two scroll listeners
        // attached.
        strip.scrollBy(100, 0);
        assertEquals(CalendarActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
    }

    @Test
    public void configServerErrorAtStartIsShownAndRetriedUntilTheDashboardShows() throws Exception {
        // The first login stores the session. The later launch of MainActivity then starts the
        // dashboard directly, without logging in again.
        runner.logIn("parent@example.com", "secret123");
        Field config = BackendStandIn.class.getDeclaredField("config");
        config.setAccessible(true);
        // The served config is saved so it can be restored. Setting the private field to null
        // makes the config request fail at start.
        Object served = config.get(runner.backend);
        config.set(runner.backend, null);
        MainActivity main = runner.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        String error = main.getString(R.string.network_err_try_again);
        // The app shows network_err_try_again as a toast when the config request fails.
        AppRunner.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        config.set(runner.backend, served);
        // After the config is restored, the app's own retry must reach the dashboard. waitLong
        // allows for the delay before that retry.
        waitLong(() -> AppRunner.visibleTexts(main).contains("Ada's Phone"));
    }

    /** Opens the side menu (without its slide, which Robolectric does not draw) and taps the entry. */
    private static void menu(MainActivity main, int id) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
     * removes the intent it returns from the queue, so consecutive calls yield consecutive starts.
     */
    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        AppRunner.waitUntil(() -> (next[0] = shadowOf(AppRunner.app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Takes a fresh snapshot of the visible texts on each poll. The condition is true only once
     * every requested string is in the same snapshot.
     */
    private static void waitForTexts(android.app.Activity activity, String... texts) {
        AppRunner.waitUntil(() -> {
            List<String> shown = AppRunner.visibleTexts(activity);
            for (String text : texts) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Like AppRunner.waitUntil, for a profile poll, which repeats 20 s after the last. */
    private static void waitLong(BooleanSupplier condition) {
        // The limit is 45000 ms, longer than two 20 s poll intervals (40 s). Each waitUntil that
        // ends in an AssertionError is caught and started again until that time has passed.
        long end = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < end) {
            try {
                AppRunner.waitUntil(condition);
                return;
            } catch (AssertionError stillWaiting) {
                // keep waiting
            }
        }
        // Reached only when every attempt timed out within the 45 s.
        throw new AssertionError("timed out waiting for the next profile poll");
    }

    /** Binds each history entry to one row that showed another favicon, and checks the named one's. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void showsNoFavicon(RecyclerView list, String name) {
        // A single holder of view type 0 is created and rebound for every position, as a recycled
        // row would be.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        ImageView favicon = row.itemView.findViewById(R.id.faviconImg);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A red drawable is put back before each bind. A bind that leaves the favicon
            // untouched then shows red, and the assertNull check catches it.
            favicon.setImageDrawable(new ColorDrawable(Color.RED));
            adapter.onBindViewHolder(row, i);
            if (name.equals(((TextView) row.itemView.findViewById(R.id.historyNameText)).getText().toString())) {
                assertNull(favicon.getDrawable());
                return;
            }
        }
        // Thrown when no position binds the named row.
        throw new AssertionError("no row " + name);
    }

    /**
     * Draws the laid-out view into a bitmap of its own size and samples the centre column at one
     * eighth of the height. For example, a 96 px tall view is sampled at y = 12. The view must
     * already have a non-zero size, because createBitmap rejects a width or height of 0.
     */
    private static int pixelNearTop(ImageView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 8);
    }

    /** The stand-in's stored profile of a seeded child, changed in place as its data file would be. */
    private JsonObject backendChild(int id) throws Exception {
        // Walks the backend's private accounts, then each account's children, by reflection. It
        // returns the live profile JsonObject, so edits made before login change what the backend
        // serves.
        Field accounts = BackendStandIn.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        for (Object account : (List<?>) accounts.get(runner.backend)) {
            Field children = account.getClass().getDeclaredField("children");
            children.setAccessible(true);
            for (Object child : (List<?>) children.get(account)) {
                Field profile = child.getClass().getDeclaredField("profile");
                profile.setAccessible(true);
                if (((JsonObject) profile.get(child)).get("id").getAsInt() == id) {
                    return (JsonObject) profile.get(child);
                }
            }
        }
        // Thrown when no account has a child with this id.
        throw new AssertionError("no child " + id);
    }

    /** A new account (on the free plan, as the backend makes it) with one child and the tour taken. */
    private void freePlanAccount(String email, String password, String child) throws Exception {
        // Registration uses no_default_profile=yes, so the account has only the child added next.
        // Marking the tour as taken keeps login from sending the parent to the tour.
        OkHttpClient client = new OkHttpClient();
        JsonObject account = post(client, null, "parent/register/", new FormBody.Builder()
                .add("email", email).add("password", password).add("language", "en")
                .add("timezone", "Europe/Istanbul").add("no_default_profile", "yes").build());
        // The Authorization value takes the same "Token id|token" form the calendar test uses.
        String auth = "Token " + account.get("id").getAsInt() + "|" + account.get("token").getAsString();
        post(client, auth, "parent/profile/add/", new FormBody.Builder().add("label", child).build());
        post(client, auth, "parent/tour-taken/", new FormBody.Builder().add("action", "yes").build());
    }

    /**
     * auth may be null for the calls that need no login, and then no Authorization header is sent.
     * The response is closed by try-with-resources. getAsJsonObject throws if the body is not a
     * JSON object.
     */
    private JsonObject post(OkHttpClient client, String auth, String path, FormBody body) throws Exception {
        Request.Builder request = new Request.Builder().url(runner.backend.baseUrl() + path).post(body);
        if (auth != null) {
            request.header("Authorization", auth);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
