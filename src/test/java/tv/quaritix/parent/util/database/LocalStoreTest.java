/*
 * Robolectric tests of the app's local SQLite store. One test checks that the profile and apps
 * tables exist. The others drive ProfileQueries through saving, reading and updating the profile
 * password, and through saving, listing, locking, looking up and deleting app rows. The assertions
 * expect each test to start with no password and no apps stored.
 */
package tv.quaritix.parent.util.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import tv.quaritix.parent.util.models.AppModel;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    private static ProfileQueries queries() {
        return ProfileQueries.getInstance(SQLiteAccessData.getInstance(RuntimeEnvironment.getApplication()));
    }

    private static AppModel app(String id, String name, boolean locked) {
        AppModel app = new AppModel();
        app.setAppID(id);
        app.setAppName(name);
        app.setPackageName("org.example." + name.toLowerCase());
        app.setAppType("game");
        app.setImgUrl("https://img.example/" + id + ".png");
        app.setLocked(locked);
        return app;
    }

    @Test
    public void databaseHasTheProfileAndAppsTables() {
        SQLiteDatabase db = SQLiteAccessData.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name in (?, ?)",
                new String[]{DatabaseCreater.TABLE_PROFILE, DatabaseCreater.TABLE_APPS})) {
            assertTrue(c.getCount() == 2);
        }
    }

    @Test
    public void profilePasswordIsSavedReadAndUpdated() {
        ProfileQueries queries = queries();
        assertFalse(queries.isProfilePasswordExist());
        queries.saveProfilePassword("4711");
        assertTrue(queries.isProfilePasswordExist());
        assertEquals("4711", queries.getCurrentPassword());
        queries.updateProfilePassword("0815");
        assertEquals("0815", queries.getCurrentPassword());
    }

    @Test
    public void appsAreSavedListedUpdatedFoundAndDeleted() {
        ProfileQueries queries = queries();
        queries.saveApp(app("a1", "Chess", false));
        queries.saveApp(app("a2", "Paint", true));
        assertEquals(Arrays.asList("a1", "a2"), queries.getAppIDS());

        // The lock states are the reverse of how the apps were saved, so the checks below prove
        // that updateState wrote each row.
        queries.updateState("a1", true);
        queries.updateState("a2", false);
        List<AppModel> apps = queries.getApplist();
        assertEquals(2, apps.size());
        // Taking index 0 as Chess means getApplist must return rows in insertion order. Each saved
        // field is read back to check its column.
        AppModel chess = apps.get(0);
        assertEquals("Chess", chess.getAppName());
        assertEquals("org.example.chess", chess.getPackageName());
        assertEquals("game", chess.getAppType());
        assertEquals("https://img.example/a1.png", chess.getImgUrl());
        assertTrue(chess.isLocked());
        assertFalse(apps.get(1).isLocked());

        // isPackageExists is given the app id, not a package name. After deleteApp it must be
        // false, and only a1 may remain.
        assertTrue(queries.isPackageExists("a2"));
        queries.deleteApp("a2");
        assertFalse(queries.isPackageExists("a2"));
        assertEquals(Arrays.asList("a1"), queries.getAppIDS());
    }
}
