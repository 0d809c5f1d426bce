/*
 * Robolectric tests for AppLockerActivity. Most tests log in, open the locker from the dashboard
 * tile or start it directly with the extras it reads, and tap rows in its app and website lists.
 * The backend's recorded requests and the dashboard's locker text are then checked. Because
 * nothing here delivers the finished locker's result to the dashboard, lockTwoAppsAndAWebsite
 * passes it on with receiveResult. One test calls it twice, from two dashboard starts, so the
 * second run begins with the rule the first one saved.
 */
package tv.quaritix.parent.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import tv.quaritix.parent.AppRunner;
import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.activity.AppLockerActivity;
import tv.quaritix.parent.ui.activity.MainActivity;
import tv.quaritix.parent.util.adapters.WebAdapter;
import tv.quaritix.parent.util.models.object.InstantRuleObject;

@RunWith(RobolectricTestRunner.class)
public class AppLockerTest {
    /**
     * A fresh runner for each test, stopped in tearDown.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        runner.stop();
    }

    /** Opens the locker from the dashboard tile and waits until its app grid shows. */
    private AppLockerActivity openLocker(MainActivity main) {
        // The dashboard's profile call retries after 10 s when the busy host answers late.
        for (int i = 0; main.findViewById(R.id.lockerFrame) == null && i < 4; i++) {
            try {
                // Each waitUntil that times out is caught, and the loop tries again, at most 4
                // times, until the tile exists.
                AppRunner.waitUntil(() -> main.findViewById(R.id.lockerFrame) != null);
            } catch (AssertionError slow) {
                // waits again
            }
        }
        main.findViewById(R.id.lockerFrame).performClick();
        AppLockerActivity locker = runner.follow(AppLockerActivity.class);
        RecyclerView apps = locker.findViewById(R.id.appsRecycler);
        // The grid counts as ready only when it is visible and has at least one attached row.
        AppRunner.waitUntil(() -> apps.getVisibility() == View.VISIBLE && apps.getChildCount() > 0);
        return locker;
    }

    /** Taps the app or website row whose name is shown. */
    private static void tap(RecyclerView list, String name, int target) {
        // Only attached children are searched, so the named row must be on screen. The error
        // message lists every visible text to show what was there instead.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.appRowName)).getText().toString())) {
                row.findViewById(target).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name + " in " + AppRunner.visibleTexts((Activity) list.getContext()));
    }

    /** Locks two apps, adds, searches and deletes a website, goes back; returns the dashboard's locker text. */
    private String lockTwoAppsAndAWebsite(MainActivity main, String first, String second) {
        AppLockerActivity locker = openLocker(main);
        RecyclerView apps = locker.findViewById(R.id.appsRecycler);
        // Tapping a row's image toggles that app's lock. The wait below lets the locker's request
        // finish before the search box is used.
        tap(apps, first, R.id.appRowImg);
        tap(apps, second, R.id.appRowImg);
        AppRunner.waitUntil(() -> !locker.isRequesting);

        EditText search = locker.findViewById(R.id.searchBox);
        search.setText("ROB");
        AppRunner.waitUntil(() -> true);
        // Searching for "ROB" must leave exactly one app row.
        assertEquals(1, apps.getAdapter().getItemCount());
        search.setText("");

        locker.findViewById(R.id.webLay).performClick();
        RecyclerView webs = locker.findViewById(R.id.webRecycler);
        AppRunner.waitUntil(() -> webs.getChildCount() > 0);
        // Row 0 of the website list is the add row, and tapping it opens the name dialog.
        webs.getChildAt(0).performClick();
        ((EditText) locker.findViewById(R.id.nameInput)).setText("www.games.example");
        locker.findViewById(R.id.nextBtn).performClick();
        AppRunner.waitUntil(() -> AppRunner.visibleTexts(locker).contains("games.example"));
        // A holder recycled from the add row to a site row (and back) keeps no old listener.
        WebAdapter web = (WebAdapter) webs.getAdapter();
        WebAdapter.MyViewHolder row = web.onCreateViewHolder(webs, 0);
        web.onBindViewHolder(row, 0);
        web.onBindViewHolder(row, 1);
        row.itemView.performClick();
        // The holder was bound as the add row, then rebound as a site row. Clicking it must not
        // open the add dialog.
        assertEquals(View.GONE, locker.findViewById(R.id.dialogRoot).getVisibility());
        web.onBindViewHolder(row, 0);
        // performClick returns false when no click listener ran, so the add row's lock icon keeps
        // no listener left from the site row.
        assertFalse(row.itemView.findViewById(R.id.appLockedImg).performClick());
        search.setText("games");
        AppRunner.waitUntil(() -> true);
        assertEquals(2, webs.getAdapter().getItemCount());
        // A site added during a search joins the full list, which the cleared search shows whole.
        webs.getChildAt(0).performClick();
        ((EditText) locker.findViewById(R.id.nameInput)).setText("news.example");
        locker.findViewById(R.id.nextBtn).performClick();
        AppRunner.waitUntil(() -> AppRunner.visibleTexts(locker).contains("news.example"));
        search.setText("");
        AppRunner.waitUntil(() -> true);
        // An entry from the full list, twitch.tv, is shown again once the search is cleared.
        assertTrue(AppRunner.visibleTexts(locker).contains("twitch.tv"));
        tap(webs, "news.example", R.id.deleteLay);
        AppRunner.waitUntil(() -> !AppRunner.visibleTexts(locker).contains("news.example"));
        tap(webs, "games.example", R.id.deleteLay);
        AppRunner.waitUntil(() -> !AppRunner.visibleTexts(locker).contains("games.example"));
        // Checks that at least one delete went to the backend's website delete endpoint.
        assertTrue(runner.backend.requests().stream().anyMatch(r -> r.startsWith("GET /rest/parent/website/delete/")));

        locker.findViewById(R.id.backbtn).performClick();
        AppRunner.waitUntil(locker::isFinishing);
        ShadowActivity shadow = shadowOf(locker);
        // The locker's result code and intent are passed to the dashboard by hand, so the
        // dashboard updates its tile.
        shadowOf(main).receiveResult(locker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        AppRunner.waitUntil(() -> true);
        return ((TextView) main.findViewById(R.id.lockerText)).getText().toString();
    }

    @Test
    public void locksAppsAndWebsitesForAChildWithoutAndThenWithARule() {
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        // The first run, with no saved rule yet, reports the two apps it locked.
        assertEquals("2 apps locked", lockTwoAppsAndAWebsite(main, "YouTube", "Roblox"));

        // A later start reads the saved rule: the two apps open locked.
        MainActivity again = runner.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // The second run adds two more apps to the two already saved, so the count reads 4.
        assertEquals("4 apps locked", lockTwoAppsAndAWebsite(again, "WhatsApp", "Chrome"));
    }

    @Test
    public void aRuleAnsweredWithAnErrorClosesTheLocker() throws Exception {
        runner.logIn("parent@example.com", "secret123");
        Intent intent = new Intent(AppRunner.app(), AppLockerActivity.class)
                .putExtra("id", 11).putExtra("organizationID", "1").putExtra("instant_rule", "{\"id\":5}");
        // The activity is only created, not resumed, so the test can replace the rule request
        // before the response is used.
        AppLockerActivity locker = Robolectric.buildActivity(AppLockerActivity.class, intent).create().get();
        // The rule request answers with the error flag set.
        InstantRuleObject failed = new InstantRuleObject(true, "server_error", 5, 11, false, null, null, null);
        // AppRunner.answer makes getInstantRule emit an object with the error flag set. Because of
        // that, no real instant-rule request is made, which the last assertion checks.
        AppRunner.answer(locker, "getInstantRule", Observable.just(failed));
        // An error answer must make the locker finish.
        AppRunner.waitUntil(locker::isFinishing);
        assertFalse(runner.backend.requests().stream().anyMatch(r -> r.startsWith("GET /rest/parent/instant-rule/")));
    }

    @Test
    public void appsWithoutIconsShowTheirList() {
        runner.logIn("parent@example.com", "secret123");
        Intent intent = new Intent(AppRunner.app(), AppLockerActivity.class)
                .putExtra("id", 12).putExtra("hasAndroid", false).putExtra("organizationID", "1");
        AppLockerActivity locker = runner.launch(AppLockerActivity.class, intent);
        RecyclerView apps = locker.findViewById(R.id.appsRecycler);
        AppRunner.waitUntil(() -> apps.getVisibility() == View.VISIBLE && apps.getChildCount() == 3);
    }
}
