package tv.quaritix.parent.util.database;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void databaseHasTheProfileAndAppsTables() {
        SQLiteDatabase db = SQLiteAccessData.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name in (?, ?)",
                new String[]{DatabaseCreater.TABLE_PROFILE, DatabaseCreater.TABLE_APPS})) {
            assertTrue(c.getCount() == 2);
        }
    }
}
