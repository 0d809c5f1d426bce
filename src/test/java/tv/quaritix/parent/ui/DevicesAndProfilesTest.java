/*
 * Tests the side-menu screens that list a parent's child profiles and paired devices, and drives
 * them from the dashboard. The first test adds a child through the profile editor, renames it, and
 * checks the dashboard's profile switcher. It then deletes the child and one device. The second
 * test checks that the last remaining profile cannot be deleted. Screens open through the
 * navigation handler, rows are changed through their pop-up menus, and returnTo passes each
 * finished screen's result back and makes the caller the runner's current activity.
 */
package tv.quaritix.parent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import tv.quaritix.parent.AppRunner;
import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.activity.AddProfileActivity;
import tv.quaritix.parent.ui.activity.DevicesAndProfilesActivity;
import tv.quaritix.parent.ui.activity.MainActivity;

/** The side menu's device and profile lists: add, rename and delete a child, delete a device. */
@RunWith(RobolectricTestRunner.class)
public class DevicesAndProfilesTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void addRenameAndDeleteAChildThenDeleteADevice() {
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        AppRunner.waitUntil(() -> AppRunner.visibleTexts(main).contains("Ada"));

        DevicesAndProfilesActivity profiles = open(main, R.id.profilesBtn);
        RecyclerView list = profiles.findViewById(R.id.listRecycler);
        // The account starts with two profiles, so the child added below becomes the third row, at
        // position 2.
        assertEquals(2, list.getAdapter().getItemCount());

        profiles.findViewById(R.id.addBtn).performClick();
        AddProfileActivity add = runner.follow(AddProfileActivity.class);
        ((EditText) add.findViewById(R.id.nameInput)).setText("Deniz");
        // The picture picker opens with no storage permission asked for.
        add.findViewById(R.id.addImgView).performClick();
        // Tapping the picture opens a chooser intent straight away.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(AppRunner.app()).getNextStartedActivity().getAction());
        // Reuses the onboarding helper; age 9 selects list position 8.
        OnboardingTest.chooseAge(add, 9);
        add.findViewById(R.id.saveBtn).performClick();
        returnTo(profiles, add);
        assertEquals(3, list.getAdapter().getItemCount());
        // The body of the last call to the add endpoint carries the new name.
        assertTrue(runner.backend.lastBody("parent/profile/add/").contains("Deniz"));

        // Position 2 is the child added above.
        menu(list, 2, R.id.editLay);
        AddProfileActivity edit = runner.follow(AddProfileActivity.class);
        EditText name = edit.findViewById(R.id.nameInput);
        assertEquals("Deniz", name.getText().toString());
        name.setText("Deniz Can");
        edit.findViewById(R.id.saveBtn).performClick();
        returnTo(profiles, edit);
        // The renamed row may bind after the result arrives, so the test waits for its text.
        AppRunner.waitUntil(() -> AppRunner.visibleTexts(profiles).contains("Deniz Can"));

        profiles.findViewById(R.id.backbtn).performClick();
        returnTo(main, profiles);
        // After the rename, the dashboard's switcher must list the new name.
        dashboardShows(main, "Deniz Can", true);

        DevicesAndProfilesActivity again = open(main, R.id.profilesBtn);
        RecyclerView list2 = again.findViewById(R.id.listRecycler);
        menu(list2, 2, R.id.deleteLay);
        // The delete is done once the list is back to the two starting profiles.
        AppRunner.waitUntil(() -> list2.getAdapter().getItemCount() == 2);
        again.onBackPressed();
        returnTo(main, again);
        dashboardShows(main, "Deniz Can", false);

        DevicesAndProfilesActivity devices = open(main, R.id.devicesBtn);
        RecyclerView deviceList = devices.findViewById(R.id.listRecycler);
        int count = deviceList.getAdapter().getItemCount();
        assertEquals(2, count);
        // Deletes the first of the two devices; the list must then shrink to one row.
        menu(deviceList, 0, R.id.deleteLay);
        AppRunner.waitUntil(() -> deviceList.getAdapter().getItemCount() == 1);
        assertTrue(runner.backend.requests().contains("POST /rest/parent/device/delete/"));
        devices.onBackPressed();
        returnTo(main, devices);
        // The deleted device's name must leave the dashboard after the return.
        AppRunner.waitUntil(() -> !AppRunner.visibleTexts(main).contains("Ada's Phone"));
    }

    @Test
    public void theLastProfileCannotBeDeleted() {
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        DevicesAndProfilesActivity profiles = open(main, R.id.profilesBtn);
        RecyclerView list = profiles.findViewById(R.id.listRecycler);
        // Deleting the first of two profiles goes through and leaves one row.
        menu(list, 0, R.id.deleteLay);
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // A second delete on the only row must send no request: the count stays 1 and the delete
        // endpoint appears once in the log.
        menu(list, 0, R.id.deleteLay);
        AppRunner.waitUntil(() -> true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, runner.backend.requests().stream().filter(r -> r.equals("POST /rest/parent/profile/delete/")).count());
    }

    /** Waits until the dashboard's profile switcher does (or no longer does) list the name. */
    private static void dashboardShows(MainActivity main, String name, boolean shown) {
        // Opens the switcher by tapping the selected picture, waits until the name's presence
        // matches shown, then taps again to close the switcher.
        AppRunner.waitUntil(() -> main.findViewById(R.id.selectedImgView).isShown());
        main.findViewById(R.id.selectedImgView).performClick();
        AppRunner.waitUntil(() -> main.findViewById(R.id.profileRecycler).isShown()
                && AppRunner.visibleTexts(main).contains(name) == shown);
        main.findViewById(R.id.selectedImgView).performClick();
    }

    private DevicesAndProfilesActivity open(MainActivity main, int item) {
        // Opens the drawer without animation and calls the selection handler with the menu item
        // directly, instead of tapping it.
        AppRunner.waitUntil(() -> main.findViewById(R.id.nav_view) != null);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(item));
        return runner.follow(DevicesAndProfilesActivity.class);
    }

    /** Taps a row, then an entry of the menu it opens. */
    private static void menu(RecyclerView list, int position, int entry) {
        OnboardingTest.row(list, position).findViewById(R.id.rowMenu).performClick();
        // Takes the most recent pop-up window, so this must run right after the row menu opens.
        PopupWindow popup = shadowOf(AppRunner.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
    }

    /** Hands the result of a finished activity back to the one that started it. */
    private void returnTo(Activity caller, Activity finished) {
        AppRunner.waitUntil(finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // The caller becomes the runner's current activity again, because the following steps act
        // on it.
        runner.current = caller;
    }
}
