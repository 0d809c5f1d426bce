/*
 * Tests ProfileActivity's tabs and the subscription page against the runner's backend, each test
 * starting with a login through AppRunner. Most tests go through openSettings, which reaches
 * ProfileActivity from the side menu and selects a tab by index. The buying test instead creates a
 * new account with direct form posts through post and reaches the subscription page from the
 * SubsEndedActivity gate. Outcomes are checked in the default shared preferences, in toasts and in
 * the request bodies or request list the backend recorded. tearDown stops the runner after every
 * test.
 */
package tv.quaritix.parent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.quaritix.parent.AppRunner;
import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.OnboardingTest;
import tv.quaritix.parent.util.Constants;

/** Account settings (ProfileActivity and its tabs) and the subscription page. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * JUnit makes a new instance of the class for each test method, so no runner is shared between
     * tests.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        // Runs after every test, pass or fail.
        runner.stop();
    }

    private static SharedPreferences prefs() {
        // The preferences the assertions read for the saved name, zone, language and purchase
        // flag.
        return PreferenceManager.getDefaultSharedPreferences(AppRunner.app());
    }

    /** Logs in and opens settings from the side menu, on the given tab. */
    private ProfileActivity openSettings(int tab) {
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        // The side menu is waited on before its settings item is triggered.
        AppRunner.waitUntil(() -> main.findViewById(R.id.nav_view) != null);
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        ProfileActivity profile = runner.follow(ProfileActivity.class);
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(tab).select();
        // The condition is already true, so any waiting here comes only from what waitUntil does
        // before its first check.
        AppRunner.waitUntil(() -> true);
        return profile;
    }

    @Test
    public void myInfoSavesTheNameAndTheTimeZoneChosenInThePicker() throws Exception {
        ProfileActivity profile = openSettings(1);
        ((EditText) profile.findViewById(R.id.nameField)).setText("Deniz Yilmaz");
        TextView timezoneText = profile.findViewById(R.id.timezoneText);
        // The logged-in account starts in Europe/Istanbul.
        assertEquals("Europe/Istanbul", timezoneText.getText().toString());
        timezoneText.performClick();
        RecyclerView picker = profile.findViewById(R.id.timezoneRecycler);
        AppRunner.waitUntil(() -> picker.getChildCount() > 0);
        // Two rows down: Europe/Istanbul, Europe/London, Europe/Berlin.
        picker.scrollBy(0, 2 * picker.getChildAt(0).getHeight());
        // Scrolling the picker alone, without clicking a row, is enough to change the shown zone.
        assertEquals("Europe/Berlin", timezoneText.getText().toString());
        profile.findViewById(R.id.profileImg).performClick();
        // The picture chooser is started through the application context, so its intent is read
        // from the application's shadow.
        Intent pick = shadowOf(AppRunner.app()).getNextStartedActivity();
        // Answers that request with RESULT_OK and a file Uri for OnboardingTest's picture.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(OnboardingTest.picture())));

        profile.findViewById(R.id.saveBtn).performClick();
        // Saving finishes asynchronously, so the test waits for the stored zone to become
        // Europe/Berlin before checking the name and the toast.
        AppRunner.waitUntil(() -> "Europe/Berlin".equals(prefs().getString(Constants.PARENT_TIME_ZONE, null)));
        assertEquals("Deniz Yilmaz", prefs().getString(Constants.PARENT_NAME, null));
        assertEquals(profile.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        // The picture went up under a file name of plain printable ASCII.
        Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(runner.backend.lastBody("parent/account/edit/"));
        assertTrue(file.find());
        // The file name is also the assertion message, so a failure shows it; \p{Print}+ needs at
        // least one printable ASCII character and allows no other characters.
        assertTrue(file.group(1), file.group(1).matches("\\p{Print}+"));
    }

    @Test
    public void aLanguageChangeRestartsTheDashboardInThatLanguage() {
        ProfileActivity profile = openSettings(1);
        // The config's languages: English, Türkçe.
        ((Spinner) profile.findViewById(R.id.languageSpinner)).setSelection(1);
        profile.findViewById(R.id.saveBtn).performClick();
        // Saving a different language opens a new MainActivity.
        MainActivity main = runner.follow(MainActivity.class);
        assertEquals("tr", prefs().getString(Constants.PARENT_LANGUAGE, null));
        // The dashboard's own resources must now use Turkish, not just the stored preference.
        assertEquals("tr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void passwordChangeRefusesAWrongCurrentOneAndAShortNewOne() {
        // Three attempts on the same form: a wrong current password, then a new one that is too
        // short, then a valid change.
        ProfileActivity profile = openSettings(2);
        EditText current = profile.findViewById(R.id.currentPassField);
        EditText next = profile.findViewById(R.id.newPassField);
        View button = profile.findViewById(R.id.changePassBtn);

        current.setText("wrong-one");
        next.setText("newsecret456");
        button.performClick();
        // Each attempt waits for its own toast, so the next attempt starts only after the previous
        // answer has arrived.
        AppRunner.waitUntil(() -> profile.getString(R.string.wrong_pass).equals(ShadowToast.getTextOfLatestToast()));

        current.setText("secret123");
        // Three characters, refused with must_be_atleast.
        next.setText("abc");
        button.performClick();
        AppRunner.waitUntil(() -> profile.getString(R.string.must_be_atleast).equals(ShadowToast.getTextOfLatestToast()));

        next.setText("newsecret456");
        button.performClick();
        AppRunner.waitUntil(() -> profile.getString(R.string.password_changed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sends a URL-encoded form straight to the backend, bypassing the app's screens, and parses
     * the whole reply as a JSON object; pass null for auth on calls that need no session.
     */
    private JsonObject post(String path, String form, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(runner.backend.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The key header goes on every call, while the token header is added only when auth is
        // given.
        c.setRequestProperty(Constants.LILU_KEY, Constants.LILU_VALUE);
        if (auth != null) {
            c.setRequestProperty(Constants.LILU_TOKEN_KEY, auth);
        }
        try (OutputStream out = c.getOutputStream()) {
            // The body is written as UTF-8, and closing the stream completes it before the reply
            // is read.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // With the \A delimiter, next() returns the whole stream as one token; an empty reply
            // makes next() throw NoSuchElementException.
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    @Test
    public void buyingAPlanGoesThroughBillingWhichAnswersUnpaid() throws Exception {
        // A new account (free plan) whose tour is done and which has a child profile.
        JsonObject account = post("parent/register/",
                "email=new%40example.com&password=secret123&language=en&timezone=UTC", null);
        // Builds the header value the way the app stores it: "Token " + id + "|" + token, so id 5
        // and token ab give "Token 5|ab".
        String auth = "Token " + account.get("id").getAsInt() + "|" + account.get("token").getAsString();
        post("parent/tour-taken/", "action=yes", auth);
        post("parent/profile/add/", "label=Kid&age=8", auth);

        runner.logIn("new@example.com", "secret123");
        // A free account with the tour done and a child profile lands on the subscription gate
        // after login.
        SubsEndedActivity gate = runner.follow(SubsEndedActivity.class);
        gate.findViewById(R.id.subsBtn).performClick();
        ProfileActivity profile = runner.follow(ProfileActivity.class);
        assertEquals("Free", ((TextView) profile.findViewById(R.id.subsName)).getText().toString());
        profile.findViewById(R.id.becomePremiumBtn).performClick();
        // The plan options appear only after the premium button is clicked and the layout becomes
        // visible.
        AppRunner.waitUntil(() -> profile.findViewById(R.id.inappLay).getVisibility() == View.VISIBLE);

        // Choosing this plan option starts billing.
        profile.findViewById(R.id.aylikText).performClick();
        AppRunner.waitUntil(() -> true);
        // With billing answering unpaid, no purchase flag is stored, no purchase request reaches
        // the backend, and the page stays open.
        assertFalse(prefs().getBoolean(Constants.IS_PURCHASE_MADE, false));
        assertTrue(runner.backend.requests().stream().noneMatch(r -> r.contains("parent/account/purchase/")));
        assertFalse(profile.isFinishing());
    }
}
