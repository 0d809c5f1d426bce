/*
 * Tests the map screen and fence management for the account's selected child, whose id is 11.
 * openMap logs in and opens MapActivity from the dashboard tile. addFence goes through
 * AddFenceActivity's two steps, address and then notification switches, and returnResult passes
 * the finished screen's result back to the caller through Robolectric shadows. Assertions compare
 * the app's own state, the map circles and FencesActivity's list, with the fences backendFences
 * reads back from the server. tearDown stops the runner after every test.
 */
package tv.quaritix.parent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.Circle;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import tv.quaritix.parent.AppRunner;
import tv.quaritix.parent.R;
import tv.quaritix.parent.util.Constants;

/** Map and fences: the child on the map, adding, listing, editing and deleting fences. */
@RunWith(RobolectricTestRunner.class)
public class MapFencesTest {
    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * runner.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        // Runs after every test, pass or fail.
        runner.stop();
    }

    /** Logs in and taps the dashboard's map tile (the selected child is Ada, id 11). */
    private MapActivity openMap() {
        MainActivity main = runner.logIn("parent@example.com", "secret123");
        // The map tile is clicked only after its label has text, which the test takes as a sign
        // that the dashboard has loaded the child.
        AppRunner.waitUntil(() -> main.findViewById(R.id.mapText) != null
                && ((android.widget.TextView) main.findViewById(R.id.mapText)).length() > 0);
        main.findViewById(R.id.mapFrame).performClick();
        MapActivity map = runner.follow(MapActivity.class);
        // mMap is null until the map is ready, and later checks read the camera and circles from
        // it.
        AppRunner.waitUntil(() -> map.mMap != null);
        return map;
    }

    /** Adds a fence from the given screen through AddFenceActivity and hands its result back. */
    private void addFence(Activity from, int addButton, String name, boolean onEnter, boolean onLeave) {
        from.findViewById(addButton).performClick();
        AddFenceActivity add = runner.follow(AddFenceActivity.class);
        // Typing waits until the address field has its suggestion adapter.
        AppRunner.waitUntil(() -> ((android.widget.AutoCompleteTextView) add.findViewById(R.id.fenceLocationField)).getAdapter() != null);
        ((EditText) add.findViewById(R.id.fenceNameField)).setText(name);
        ((EditText) add.findViewById(R.id.fenceLocationField)).setText("Besiktas, Istanbul");
        // The keyboard's Go key searches the address, which first closes the suggestions.
        android.widget.AutoCompleteTextView address = add.findViewById(R.id.fenceLocationField);
        address.showDropDown();
        assertTrue(address.isPopupShowing());
        // Calling onEditorAction with IME_ACTION_GO follows the same path as pressing the
        // keyboard's Go key.
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertFalse(address.isPopupShowing());
        // The first next moves on from the address step to the switches; the second, after the
        // switches are set, saves the fence.
        add.findViewById(R.id.nextBtn).performClick();
        ((Switch) add.findViewById(R.id.girerkenSwitch)).setChecked(onEnter);
        ((Switch) add.findViewById(R.id.cikarkenSwitch)).setChecked(onLeave);
        add.findViewById(R.id.nextBtn).performClick();
        // AddFenceActivity finishes once the save is done; its result is read only after that.
        AppRunner.waitUntil(add::isFinishing);
        returnResult(add, from);
    }

    private static void returnResult(Activity finished, Activity caller) {
        // getNextStartedActivityForResult removes the caller's next pending request, so each
        // returnResult pairs with exactly one start for a result. Without a pending request it
        // returns null and this line throws.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The finished activity's result code and data are delivered to the caller.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The child's fences as the backend stand-in keeps them. */
    private JsonArray backendFences() throws Exception {
        // Reads the list as the app would, with the stored session token and child id 11.
        HttpURLConnection c = (HttpURLConnection) new URL(runner.backend.baseUrl() + "parent/location/list/11/").openConnection();
        c.setRequestProperty(Constants.LILU_KEY, Constants.LILU_VALUE);
        c.setRequestProperty(Constants.LILU_TOKEN_KEY, PreferenceManager.getDefaultSharedPreferences(AppRunner.app())
                .getString(Constants.TOKEN_AND_ID, ""));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The reply is an object whose "items" array holds the fences.
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonArray("items");
        }
    }

    @Test
    public void mapShowsTheChildAndAnAddedFenceWithItsSwitches() throws Exception {
        MapActivity map = openMap();
        // The camera starts on the child's location at 41.0422, 29.0083, checked within 1e-6.
        assertEquals(41.0422, map.mMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(29.0083, map.mMap.getCameraPosition().target.longitude, 1e-6);

        addFence(map, R.id.addFenceBtn, "School", true, false);
        // Index 0 is the only fence added so far.
        JsonObject fence = backendFences().get(0).getAsJsonObject();
        assertEquals("School", fence.get("label").getAsString());
        assertTrue(fence.get("notify_enter").getAsBoolean());
        assertTrue(!fence.get("notify_leave").getAsBoolean());
        // The circle is drawn only after the result comes back, so the test waits for it.
        AppRunner.waitUntil(() -> map.fenceCircles.size() == 1);
        Circle circle = map.fenceCircles.get(0);
        assertEquals(41.0422, circle.getCenter().latitude, 1e-6);
        // 150 is the Circle's radius in metres.
        assertEquals(150, circle.getRadius(), 1e-6);
    }

    @Test
    public void fenceListEditsAndDeletesAsTheBackendKeepsThem() throws Exception {
        MapActivity map = openMap();
        addFence(map, R.id.addFenceBtn, "School", true, false);
        addFence(map, R.id.addFenceBtn, "Park", false, true);

        map.findViewById(R.id.fencesBtn).performClick();
        FencesActivity list = runner.follow(FencesActivity.class);
        RecyclerView rows = list.findViewById(R.id.fenceRecycler);
        // One row for each of the two fences added above.
        AppRunner.waitUntil(() -> rows.getChildCount() == 2);

        // Edit the first fence: a new name; its centre stays where it was.
        rows.getChildAt(0).findViewById(R.id.rowMenu).performClick();
        // The row menu opens a popup, and the latest popup window on the application holds the
        // edit and delete items.
        PopupWindow popup = shadowOf(AppRunner.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.editLay).performClick();
        AddFenceActivity edit = runner.follow(AddFenceActivity.class);
        // The edit screen is filled in asynchronously; the old name appearing shows that the fence
        // has loaded.
        AppRunner.waitUntil(() -> "School".contentEquals(((EditText) edit.findViewById(R.id.fenceNameField)).getText()));
        ((EditText) edit.findViewById(R.id.fenceNameField)).setText("New school");
        ((EditText) edit.findViewById(R.id.fenceLocationField)).setText("Besiktas, Istanbul");
        edit.findViewById(R.id.nextBtn).performClick();
        // Two next clicks with the switches left as they were save the edit.
        edit.findViewById(R.id.nextBtn).performClick();
        AppRunner.waitUntil(edit::isFinishing);
        // The edit is sent as a POST to the edit endpoint with the fence id in the query string.
        assertTrue(runner.backend.requests().stream().anyMatch(r -> r.startsWith("POST /rest/parent/location/edit/?fence_id=")));
        returnResult(edit, list);

        // Delete the second one.
        AppRunner.waitUntil(() -> list.fenceList.size() == 2 && "New school".equals(list.fenceList.get(0).getLabel()));
        // The second row is the Park fence.
        rows.getChildAt(1).findViewById(R.id.rowMenu).performClick();
        shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView().findViewById(R.id.deleteLay).performClick();
        // Both the list data and the shown rows must drop to one.
        AppRunner.waitUntil(() -> list.fenceList.size() == 1 && rows.getChildCount() == 1);

        JsonArray kept = backendFences();
        assertEquals(1, kept.size());
        JsonObject fence = kept.get(0).getAsJsonObject();
        assertEquals("New school", fence.get("label").getAsString());
        // The location is unchanged by the edit and still matches the address set when the fence
        // was added.
        assertEquals(41.0422, fence.get("lat").getAsDouble(), 1e-6);
        assertEquals(29.0083, fence.get("lng").getAsDouble(), 1e-6);
        // The app's remaining item carries the same id as the server's.
        assertEquals(fence.get("id").getAsInt(), list.fenceList.get(0).getId());

        // Leaving the list with back returns a result to the map, which then shows one circle
        // again.
        list.onBackPressed();
        returnResult(list, map);
        AppRunner.waitUntil(() -> map.fenceCircles.size() == 1);
    }
}
