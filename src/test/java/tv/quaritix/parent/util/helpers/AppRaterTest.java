/*
 * Robolectric tests of AppRater's rate prompt, calling app_launched on a bare activity and
 * watching Robolectric's list of shown dialogs. The prompt must wait until enough launches have
 * been made and enough days have passed since the first launch. After "Remind me later" it must
 * count launches again, and after "No, thanks" it must never ask again.
 */
package tv.quaritix.parent.util.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Launches the app once; returns the rate dialog if that launch showed one. */
    private Dialog launch() {
        // Comparing the dialog count before and after the call shows whether this launch opened a
        // new dialog. getLatestDialog alone could return a dialog from an earlier launch.
        int shown = ShadowDialog.getShownDialogs().size();
        AppRater.app_launched(activity);
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
    }

    private void firstLaunchDaysAgo(int days) {
        // Backdates the first-launch time, so 2 days gives now minus 172,800,000 ms. The 24L keeps
        // the product in long arithmetic.
        activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).commit();
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(Dialog dialog, String text) {
        button(dialog.getWindow().getDecorView(), text).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void asksOnlyWhenBothLaunchesAndDaysAreDue() {
        for (int i = 0; i < 4; i++) {
            assertEquals(null, launch());
        }
        // With no days passed, four launches never ask. Set two days back, the fifth launch still
        // does not ask; set three days back, the sixth does.
        firstLaunchDaysAgo(2);
        assertEquals(null, launch());
        firstLaunchDaysAgo(3);
        assertTrue(launch().isShowing());
    }

    @Test
    public void remindLaterCountsLaunchesAgainAndNoThanksStopsAsking() {
        firstLaunchDaysAgo(5);
        launch();
        launch();
        tap(launch(), "Remind me later");
        assertEquals(null, launch());
        assertEquals(null, launch());
        tap(launch(), "No, thanks");
        for (int i = 0; i < 4; i++) {
            assertEquals(null, launch());
        }
    }
}
