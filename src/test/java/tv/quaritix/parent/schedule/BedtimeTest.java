/*
 * Drives the bedtime screen end to end. It logs in, opens the screen from the dashboard, changes
 * two of the four times and saves. It then checks the dashboard text, the stored preference flag
 * and the shown dialog. Finally it reopens the screen, deletes the bedtime, and checks the delete
 * request and the cleared text. Each return to the dashboard goes through returnTo, which hands
 * the finished screen's result code and intent to the dashboard by hand so that the dashboard's
 * result handling runs in the test.
 */
package tv.quaritix.parent.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import tv.quaritix.parent.AppRunner;
import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.activity.BedtimeActivity;
import tv.quaritix.parent.ui.activity.MainActivity;
import tv.quaritix.parent.util.Constants;

@RunWith(RobolectricTestRunner.class)
public class BedtimeTest {
    /**
     * Each test builds its own runner, and tearDown stops it.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed.
        runner.stop();
    }

    /** Picks the time for one of the four rows from the list below them. */
    private static void pick(BedtimeActivity bed, int row, String time) {
        // Clicking the row opens the time list for it, so the list is searched only after the
        // click.
        bed.findViewById(row).performClick();
        RecyclerView list = bed.findViewById(R.id.timeRecycler);
        AppRunner.waitUntil(() -> {
            // Each poll moves the paused main looper on by 20 ms so that posted binding work runs;
            // without it the list could stay empty.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Rows are matched by exact shown text, so the time must be written as the list
                // shows it, such as "21:30"; the first match is clicked and ends the wait.
                if (time.equals(((TextView) child.findViewById(R.id.timeText)).getText().toString())) {
                    child.performClick();
                    return true;
                }
            }
            // No bound row shows the time yet, so waitUntil checks again.
            return false;
        });
    }

    private static void returnTo(MainActivity main, BedtimeActivity bed) {
        // Waits for the bedtime screen to finish, then passes its result code and result intent to
        // the dashboard as its activity result.
        AppRunner.waitUntil(bed::isFinishing);
        shadowOf(main).receiveResult(bed.getIntent(), shadowOf(bed).getResultCode(), shadowOf(bed).getResultIntent());
        // The condition is true at once; this call is made only for what waitUntil does around its
        // check, before the dashboard is asserted on.
        AppRunner.waitUntil(() -> true);
    }

    @Test
    public void setsAndClearsABedtimeForWeekdaysAndWeekends() {
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        // The dashboard's profile call retries after 10 s when the busy host answers late.
        for (int i = 0; main.findViewById(R.id.bedtimeFrame) == null && i < 4; i++) {
            try {
                AppRunner.waitUntil(() -> main.findViewById(R.id.bedtimeFrame) != null);
            } catch (AssertionError slow) {
                // waits again
            }
        }
        main.findViewById(R.id.bedtimeFrame).performClick();
        BedtimeActivity bed = runner.follow(BedtimeActivity.class);
        // The screen is started for profile id 11, the same id the delete request below carries.
        assertEquals(11, bed.getIntent().getIntExtra("id", 0));
        // Only the weekday start and the weekend stop change; the other two keep the values that
        // appear in the expected text as 07:00 and 22:00.
        pick(bed, R.id.wdayStartLay, "21:30");
        pick(bed, R.id.wendStopLay, "10:00");
        bed.findViewById(R.id.saveBtn).performClick();
        returnTo(main, bed);
        TextView bedtimeText = main.findViewById(R.id.bedtimeInterval);
        assertEquals("Weekdays: 21:30 - 07:00\nWeekends: 22:00 - 10:00", bedtimeText.getText().toString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(AppRunner.app())
                .getBoolean(Constants.BEDTIME_CREATED, false));
        assertTrue(main.findViewById(R.id.dialogView).isShown());

        main.findViewById(R.id.bedtimeFrame).performClick();
        BedtimeActivity again = runner.follow(BedtimeActivity.class);
        // The reopened screen shows the weekday start saved above.
        assertEquals("21:30", ((TextView) again.findViewById(R.id.wdayStartText)).getText().toString());
        again.findViewById(R.id.deleteBtn).performClick();
        returnTo(main, again);
        // Deleting leaves no result intent, yet the dashboard's bedtime text is still cleared.
        assertNull(shadowOf(again).getResultIntent());
        assertTrue(runner.backend.requests().contains("GET /rest/parent/bed-time/delete/11/"));
        assertEquals("", bedtimeText.getText().toString());
    }
}
