/*
 * Tests the weekly schedule screen opened from the dashboard. The first test picks days, hours and
 * an app, then saves. It then edits the schedule by tapping the same hours again, and finally
 * clears every hour, which sends a deactivate request. The second test locks all apps and saves.
 * It then reopens a screen that is created but not resumed, so its app grid has no adapter, and
 * checks that going back keeps the saved hours instead of deactivating. The third test makes the
 * app list answer with its error flag and expects the screen to finish. The helper assertMarked
 * reads the dashboard's day strip by text colour.
 */
package tv.quaritix.parent.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import tv.quaritix.parent.AppRunner;
import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.activity.CalendarActivity;
import tv.quaritix.parent.ui.activity.MainActivity;
import tv.quaritix.parent.util.adapters.AppsAdapter;
import tv.quaritix.parent.util.models.response.Blockables;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        runner.stop();
    }

    private MainActivity dashboard() {
        // Waits for the schedule tile in up to four rounds; an AssertionError from a round counts
        // as a slow answer and not a failure.
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        // The dashboard's profile call retries after 10 s when the busy host answers late.
        for (int i = 0; main.findViewById(R.id.calendarFrame) == null && i < 4; i++) {
            try {
                AppRunner.waitUntil(() -> main.findViewById(R.id.calendarFrame) != null);
            } catch (AssertionError slow) {
                // waits again
            }
        }
        return main;
    }

    private CalendarActivity open(MainActivity main) {
        main.findViewById(R.id.calendarFrame).performClick();
        return runner.follow(CalendarActivity.class);
    }

    private static void waitForApps(CalendarActivity cal) {
        RecyclerView apps = cal.findViewById(R.id.appsRecycler);
        // Hours and apps are tapped only once the app grid is visible with at least one row.
        AppRunner.waitUntil(() -> apps.getVisibility() == View.VISIBLE && apps.getChildCount() > 0);
    }

    /** Taps the cell showing the text in the list (day strip, hour grids or app grid). */
    private static void tap(Activity activity, int list, int textView, String text) {
        // Only rows that are laid out are searched, so a text held by the adapter but not on
        // screen throws "no <text>".
        RecyclerView recycler = activity.findViewById(list);
        AppRunner.waitUntil(() -> recycler.getChildCount() > 0);
        // The first row whose text matches is clicked, and the method returns straight after.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView view = recycler.getChildAt(i).findViewById(textView);
            if (text.equals(view.getText().toString())) {
                (textView == R.id.appRowName ? recycler.getChildAt(i).findViewById(R.id.appRowImg) : view).performClick();
                AppRunner.waitUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Selects the day in the strip, then taps each hour; tapping an hour already chosen clears it,
     * which the later rounds of the first test depend on.
     */
    private static void hours(CalendarActivity cal, String day, String... hours) {
        tap(cal, R.id.marbles, R.id.topcukText, day);
        for (String hour : hours) {
            // Hours below 12 sit in the night grid and the rest in the day grid: "08" parses to 8
            // and goes to nightRecycler, while "20" goes to dayRecycler. Hours are passed as
            // two-digit strings because the cells show them that way.
            tap(cal, Integer.parseInt(hour) < 12 ? R.id.nightRecycler : R.id.dayRecycler, R.id.calNumText, hour);
        }
    }

    private static void returnTo(MainActivity main, Activity screen) {
        AppRunner.waitUntil(screen::isFinishing);
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        AppRunner.waitUntil(() -> true);
    }

    private static void assertMarked(MainActivity main, Integer... days) {
        // Turns string resource ids into the day labels expected, in the strip's order; calling it
        // with no days expects nothing to be marked.
        List<String> expected = new ArrayList<>();
        for (int day : days) {
            expected.add(main.getString(day));
        }
        try {
            // Frames run only as the paused clock moves on.
            AppRunner.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return markedDays(main).equals(expected);
            });
        } catch (AssertionError timedOut) {
            // On timeout, the comparison runs once more so that the failure shows both lists
            // instead of a bare timeout.
            assertEquals(expected, markedDays(main));
        }
    }

    /** The days the dashboard's schedule strip marks. */
    private static List<String> markedDays(MainActivity main) {
        // Forces a measure and a layout at the strip's current size, so that its child rows
        // reflect the latest data.
        RecyclerView strip = main.findViewById(R.id.calendarInterval);
        // The dashboard's window gets no layout pass while another screen was opened over it.
        strip.measure(View.MeasureSpec.makeMeasureSpec(strip.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(strip.getHeight(), View.MeasureSpec.EXACTLY));
        strip.layout(strip.getLeft(), strip.getTop(), strip.getRight(), strip.getBottom());
        // A day counts as marked only when its text colour equals this colour resource.
        int marked = ContextCompat.getColor(main, R.color.turuncu);
        List<String> days = new ArrayList<>();
        // A strip that has no adapter yet gives an empty list.
        for (int i = 0; strip.getAdapter() != null && i < strip.getChildCount(); i++) {
            TextView text = strip.getChildAt(i).findViewById(R.id.calText);
            if (text.getCurrentTextColor() == marked) {
                days.add(text.getText().toString());
            }
        }
        return days;
    }

    @Test
    public void setsChangesAndRemovesAWeeklySchedule() {
        MainActivity main = dashboard();
        CalendarActivity cal = open(main);
        waitForApps(cal);
        hours(cal, "MON", "08", "09");
        hours(cal, "TUE", "20");
        tap(cal, R.id.appsRecycler, R.id.appRowName, "YouTube");
        cal.findViewById(R.id.saveBtn).performClick();
        returnTo(main, cal);
        assertMarked(main, R.string.rowMon, R.string.rowTue);
        // Saving posts the schedule to the create endpoint for profile 11.
        assertTrue(runner.backend.requests().contains("POST /rest/parent/calendar/create/11/"));

        cal = open(main);
        waitForApps(cal);
        hours(cal, "MON", "08", "09");
        hours(cal, "WED", "10");
        // Tapping back instead of save still brings the change to the dashboard: Monday is cleared
        // and Wednesday is added, as the next assertion shows.
        cal.findViewById(R.id.backbtn).performClick();
        returnTo(main, cal);
        assertMarked(main, R.string.rowTue, R.string.rowWed);

        cal = open(main);
        waitForApps(cal);
        hours(cal, "TUE", "20");
        hours(cal, "WED", "10");
        cal.findViewById(R.id.backbtn).performClick();
        returnTo(main, cal);
        // Once every hour is cleared there is no result intent; the deactivate request is sent
        // instead and the strip shows no marked days.
        assertNull(shadowOf(cal).getResultIntent());
        assertTrue(runner.backend.requests().contains("GET /rest/parent/calendar/deactivate/11/"));
        assertMarked(main);
    }

    @Test
    public void goingBackBeforeTheAppsLoadKeepsTheSchedule() {
        MainActivity main = dashboard();
        CalendarActivity cal = open(main);
        waitForApps(cal);
        hours(cal, "FRI", "18");
        cal.findViewById(R.id.lockAllSwitch).performClick();
        // Once the rows rebind with everything locked, tapping an app icon changes nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(cal, R.id.appsRecycler, R.id.appRowName, "YouTube");
        // The blocked list stays empty after the icon tap because every app is already locked.
        assertTrue(((AppsAdapter) ((RecyclerView) cal.findViewById(R.id.appsRecycler)).getAdapter()).blockedAppList.isEmpty());
        cal.findViewById(R.id.saveBtn).performClick();
        returnTo(main, cal);

        main.findViewById(R.id.calendarFrame).performClick();
        // The new screen is built from the started intent with create() only, so it never resumes
        // and its app grid has no adapter.
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        CalendarActivity again = Robolectric.buildActivity(CalendarActivity.class, next).create().get();
        assertNull(((RecyclerView) again.findViewById(R.id.appsRecycler)).getAdapter());
        again.onBackPressed();
        returnTo(main, again);
        // Searches the whole request log, so no deactivate call may have been made at any point in
        // this test.
        assertFalse(runner.backend.requests().toString().contains("deactivate"));
        // The "calendar" extra is JSON text that still holds Friday's hour 18 after going back.
        assertTrue(shadowOf(again).getResultIntent().getStringExtra("calendar").contains("\"fri\":[\"18\"]"));
    }

    @Test
    public void appsAnsweredWithAnErrorCloseTheSchedule() throws Exception {
        MainActivity main = dashboard();
        main.findViewById(R.id.calendarFrame).performClick();
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class, next).create().get();
        // Waits for the first app list to bind, so that the error answer set below applies to the
        // next request.
        AppRunner.waitUntil(() -> ((RecyclerView) cal.findViewById(R.id.appsRecycler)).getAdapter() != null);
        // The next app list request answers with the error flag set.
        AppRunner.answer(cal, "getBlockables", Observable.just(new Blockables(true, "server_error", null)));
        // Makes that next request directly; the screen must then finish.
        cal.fetchApps();
        AppRunner.waitUntil(cal::isFinishing);
    }
}
