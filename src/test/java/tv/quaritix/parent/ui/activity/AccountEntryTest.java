/*
 * Drives the account entry screens end to end under Robolectric, starting each flow at
 * MainActivity and moving through the screens it opens with one AppRunner per test. The helpers
 * build on each other: welcome marks the tour as taken and expects WelcomeActivity, while register
 * and login click the parent choice and then the next button. Tests fill form fields directly and
 * send every click that reaches the server through clickAndAwaitCall. Results are then checked in
 * the default shared preferences, the request bodies the backend recorded, toasts and inline field
 * errors. tearDown stops the runner after every test.
 */
package tv.quaritix.parent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import tv.quaritix.parent.AppRunner;
import tv.quaritix.parent.R;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.helpers.ui.CustomProgressDialog;

/** Welcome, child download, register, login, forgot password and logout, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountEntryTest {
    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * runner.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        runner.stop();
    }

    private static SharedPreferences prefs() {
        // The same default preferences file that the assertions read for the login flag, token and
        // parent name.
        return PreferenceManager.getDefaultSharedPreferences(AppRunner.app());
    }

    private WelcomeActivity welcome() {
        // The tour flag is written before the launch so that start-up already sees it; the test
        // then expects WelcomeActivity as the next screen.
        prefs().edit().putBoolean(Constants.ENTERANCE_TOUR_TAKEN, true).apply();
        runner.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        return runner.follow(WelcomeActivity.class);
    }

    private RegisterActivity register() {
        WelcomeActivity welcome = welcome();
        // The parent choice comes before the welcome button; the child choice instead leads to
        // DownloadChildActivity, as the download test shows.
        welcome.findViewById(R.id.parentBtn).performClick();
        welcome.findViewById(R.id.welcomeBtn).performClick();
        RegisterActivity register = runner.follow(RegisterActivity.class);
        // The time zone list that WelcomeActivity received must reach RegisterActivity unchanged.
        assertEquals(welcome.getIntent().getStringExtra("timezones"), register.getIntent().getStringExtra("timezones"));
        return register;
    }

    private LoginActivity login() {
        WelcomeActivity welcome = welcome();
        welcome.findViewById(R.id.parentBtn).performClick();
        welcome.findViewById(R.id.loginBtn).performClick();
        return runner.follow(LoginActivity.class);
    }

    /**
     * setText replaces the whole text, so a second call on the same field overwrites the earlier
     * value instead of appending to it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks and checks that the progress dialog shows while the call runs and goes when it ends. */
    private static void clickAndAwaitCall(Activity activity, int id) {
        // The dialog is read straight after the click, because getLatestDialog returns whichever
        // dialog was shown most recently.
        activity.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomProgressDialog && dialog.isShowing());
        // The dialog closing marks the end of the call; toasts, field errors and stored
        // preferences are only checked after this returns.
        AppRunner.waitUntil(() -> !dialog.isShowing());
    }

    private static CharSequence errorOf(Activity activity, int id) {
        // Returns the error set on the field, or null when none is set.
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void childChoiceShowsTheDownloadForThePlatform() {
        WelcomeActivity welcome = welcome();
        welcome.findViewById(R.id.childBtn).performClick();
        DownloadChildActivity download = runner.follow(DownloadChildActivity.class);
        // Choosing the Apple tile switches both the text and the store link to the iOS version.
        download.findViewById(R.id.appleLay).performClick();
        assertEquals(download.getString(R.string.download_child_ios),
                ((TextView) download.findViewById(R.id.downloadText)).getText().toString());
        download.findViewById(R.id.downloadBtn).performClick();
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // intent started after the Android choice.
        Intent store = shadowOf(download).getNextStartedActivity();
        assertEquals(download.getString(R.string.child_app_url_ios), store.getDataString());

        // Back is pressed partway through to check that it leaves the download screen open, and
        // the platform can still be changed afterwards.
        download.onBackPressed();
        assertFalse(download.isFinishing());
        download.findViewById(R.id.androidLay).performClick();
        download.findViewById(R.id.downloadBtn).performClick();
        assertEquals(download.getString(R.string.child_app_url_android), shadowOf(download).getNextStartedActivity().getDataString());
    }

    @Test
    public void registerChecksTheFormThenStoresTheSessionAndOpensMain() {
        // The default zone is set only while the form opens, and setDefault(null) restores the
        // JVM's original zone afterwards; the request body below must still carry Europe/Berlin,
        // the zone in force when the form opened.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        RegisterActivity register = register();
        TimeZone.setDefault(null);
        type(register, R.id.emailInput, "ana@example.com");
        type(register, R.id.passInput, "sunny42");
        // The two passwords differ only in their last two digits. The first click is refused
        // locally with pass_not_match on the password field, so it uses a plain click without
        // waiting for a call.
        type(register, R.id.rePassInput, "sunny24");
        register.findViewById(R.id.registerBtn).performClick();
        assertEquals(register.getString(R.string.pass_not_match), errorOf(register, R.id.passInput));

        type(register, R.id.rePassInput, "sunny42");
        clickAndAwaitCall(register, R.id.registerBtn);
        // The form body is URL-encoded, so the slash in the zone appears as %2F.
        assertTrue(runner.backend.lastBody("parent/register/").contains("timezone=Europe%2FBerlin"));
        MainActivity main = runner.follow(MainActivity.class);
        assertTrue(main.getIntent().getBooleanExtra("isFromLogin", false));
        assertTrue(prefs().getBoolean(Constants.IS_LOGGED_IN, false));
        // The stored session has the form "Token <digits>|<word characters>", for example "Token
        // 7|abc123".
        assertTrue(prefs().getString(Constants.TOKEN_AND_ID, "").matches("Token \\d+\\|\\w+"));
        // The expected name is the part of the e-mail before the @.
        assertEquals("ana", prefs().getString(Constants.PARENT_NAME, null));
    }

    @Test
    public void registerShowsTheServersRefusals() {
        RegisterActivity register = register();
        type(register, R.id.emailInput, "parent@example.com");
        type(register, R.id.passInput, "sunny42");
        type(register, R.id.rePassInput, "sunny42");
        clickAndAwaitCall(register, R.id.registerBtn);
        assertEquals(register.getString(R.string.already_exists), errorOf(register, R.id.emailInput));

        type(register, R.id.emailInput, "bo@example.com");
        // Six spaces in both fields match each other, so the local check passes and the request
        // goes out; the server's refusal comes back as the field_error toast.
        type(register, R.id.passInput, "      ");
        type(register, R.id.rePassInput, "      ");
        clickAndAwaitCall(register, R.id.registerBtn);
        assertEquals(register.getString(R.string.field_error), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt leaves the app marked as logged in.
        assertFalse(prefs().getBoolean(Constants.IS_LOGGED_IN, false));
    }

    @Test
    public void loginReachesMainWithTheSession() {
        LoginActivity login = login();
        type(login, R.id.usernameInput, "parent@example.com");
        type(login, R.id.passwordInput, "secret123");
        clickAndAwaitCall(login, R.id.loginBtn);
        runner.follow(MainActivity.class);
        // Only the prefix is checked here; the full token format is covered by the register test.
        assertTrue(prefs().getString(Constants.TOKEN_AND_ID, "").startsWith("Token "));
    }

    @Test
    public void loginShowsWrongPasswordAndUnknownEmail() {
        LoginActivity login = login();
        type(login, R.id.usernameInput, "parent@example.com");
        // Differs from the working password by one digit, so the server answers with wrong_auth.
        type(login, R.id.passwordInput, "secret124");
        clickAndAwaitCall(login, R.id.loginBtn);
        assertEquals(login.getString(R.string.wrong_auth), ShadowToast.getTextOfLatestToast());

        type(login, R.id.usernameInput, "nobody@example.com");
        type(login, R.id.passwordInput, "secret123");
        clickAndAwaitCall(login, R.id.loginBtn);
        // An unknown e-mail gets its own message, email_not_found, distinct from a wrong password.
        assertEquals(login.getString(R.string.email_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean(Constants.IS_LOGGED_IN, false));
    }

    @Test
    public void forgotPasswordSendsTheRecoveryMail() {
        LoginActivity login = login();
        login.findViewById(R.id.forgotPassText).performClick();
        ForgotPassActivity forgot = runner.follow(ForgotPassActivity.class);
        type(forgot, R.id.emailInput, "parent@example.com");
        // The recovery screen reuses the registerBtn id for its send button.
        clickAndAwaitCall(forgot, R.id.registerBtn);
        assertEquals(forgot.getString(R.string.please_check_email_for_recovery),
                ((TextView) forgot.findViewById(R.id.expText)).getText().toString());
        // After a successful send, the message text changes and the button is hidden.
        assertEquals(View.GONE, forgot.findViewById(R.id.registerBtn).getVisibility());
        // The @ is URL-encoded as %40 in the form body.
        assertTrue(runner.backend.lastBody("parent/recover-password/").contains("email=parent%40example.com"));
    }

    @Test
    public void logoutShowsTheWelcomeScreen() {
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        // The side menu is waited on before its exit item is triggered.
        AppRunner.waitUntil(() -> main.findViewById(R.id.nav_view) != null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exit, 0);
        WelcomeActivity welcome = runner.follow(WelcomeActivity.class);
        assertFalse(welcome.isFinishing());
        // The language list handed to WelcomeActivity is JSON text for an array of objects, so it
        // starts with "[{".
        assertTrue(welcome.getIntent().getStringExtra("languages").startsWith("[{"));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.parentBtn).getVisibility());
        // After logout the stored token reads as empty.
        assertEquals("", prefs().getString(Constants.TOKEN_AND_ID, ""));
    }
}
