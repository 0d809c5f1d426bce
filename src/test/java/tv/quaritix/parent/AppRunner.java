/*
 * Runs the app's activities inside a Robolectric test against the backend started by
 * BackendStandIn.start(). The constructor starts that backend and points the app's static URLs at
 * it, so a runner must exist before any activity is launched; stop() shuts it down. launch sets an
 * activity up and records it in current, follow waits for the next activity the app starts and
 * launches it, and logIn chains these through welcome and login. answer swaps a screen's
 * apiInterface for a proxy, while visibleTexts and screenshot read the shown view tree.
 */
package tv.quaritix.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.BackendStandIn;
import tv.quaritix.parent.ui.activity.LoginActivity;
import tv.quaritix.parent.ui.activity.MainActivity;
import tv.quaritix.parent.ui.activity.WelcomeActivity;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.helpers.TivanUtil;

/**
 * Runs the app as a phone would under Robolectric: the backend stand-in, the launcher activity,
 * and each activity the app starts after it.
 */
public class AppRunner {
    /**
     * Tests read the recorded requests from it, such as "GET /rest/parent/config/".
     */
    public final BackendStandIn backend;
    /**
     * Set only by launch, so follow updates it too, and it is never cleared.
     */
    public Activity current;

    public AppRunner() {
        // Started first, because both URLs below come from it.
        backend = BackendStandIn.start();
        // Read when AppModule builds Retrofit, at the first injection.
        Constants.BASE_URL = backend.baseUrl();
        // Both targets are static fields, so every new runner overwrites them for all code that
        // runs after it.
        TivanUtil.URL_TIVAN = backend.rootUrl();
    }

    public void stop() {
        backend.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds (background calls finish meanwhile). */
    public static void waitUntil(BooleanSupplier condition) {
        // Fifteen seconds in total; with a 20 ms sleep per round, that is at most about 750
        // checks.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the tasks queued on the main looper, including callbacks posted by background
            // calls that have finished. Because the condition is checked after this, waitUntil(()
            // -> true) simply drains the looper once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The sleep gives background threads time to finish before the looper is idled
                // again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are ready when
        // this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        current = controller.get();
        return controller.get();
    }

    /** Waits for the next activity the app starts and launches it as the system would. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Class<T> expected) {
        // A one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each follow consumes one start.
        // A start that was never followed comes back first and then fails the class check below.
        waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        // The same intent is passed on, so its extras reach the new activity.
        return launch(expected, next[0]);
    }

    /** From the app's start (intro already seen): welcome, parent, login, then the dashboard. */
    public MainActivity logIn(String email, String password) {
        // With this flag set, MainActivity goes straight to the welcome screen instead of the
        // intro, as AppStartTest checks.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean(Constants.ENTERANCE_TOUR_TAKEN, true).apply();
        launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        WelcomeActivity welcome = follow(WelcomeActivity.class);
        // Both clicks go to the same welcome screen, and only after the second one is
        // LoginActivity expected.
        welcome.findViewById(R.id.parentBtn).performClick();
        welcome.findViewById(R.id.loginBtn).performClick();
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.usernameInput)).setText(email);
        ((EditText) login.findViewById(R.id.passwordInput)).setText(password);
        // follow then waits up to 15 s for MainActivity and fails if any other activity is started
        // first.
        login.findViewById(R.id.loginBtn).performClick();
        return follow(MainActivity.class);
    }

    /** Makes the screen's apiInterface answer the named call with the reply; other calls reach the backend. */
    public static void answer(Activity screen, String call, Object reply) throws ReflectiveOperationException {
        // getDeclaredField looks only at the screen's own class, so a field inherited from a
        // superclass raises NoSuchFieldException.
        Field field = screen.getClass().getDeclaredField("apiInterface");
        field.setAccessible(true);
        APIInterface real = (APIInterface) field.get(screen);
        // Every method whose name equals call returns reply, whatever its arguments and across all
        // overloads with that name, so reply must fit that method's return type. All other calls
        // go to the real instance through reflection.
        field.set(screen, Proxy.newProxyInstance(APIInterface.class.getClassLoader(), new Class<?>[]{APIInterface.class},
                (proxy, method, args) -> method.getName().equals(call) ? reply : method.invoke(real, args)));
    }

    /** The texts of the shown text views and buttons, in screen order. */
    public static List<String> visibleTexts(Activity activity) {
        // Walks the view tree depth-first: a parent's text comes before its children's, and
        // children follow their index order. EditTexts and Buttons are TextViews, so they are
        // included.
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones dropped, so "  Ada " is added as "Ada" and "   " is
            // not added.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a view that was never laid out gives a
        // 1×1 picture instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder (such as target/) if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
