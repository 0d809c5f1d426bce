package tv.quaritix.parent.util.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tv.quaritix.parent.util.models.AppModel;

/**
 * Lazy singleton with no locking; the first accessor passed in is kept for good and later ones are
 * ignored.
 */
public class ProfileQueries {
    private static final String TAG = "DB";
    /**
     * Only one profile row is used, and it is always addressed by the id 1.
     */
    private static int TABLE_PROFILE_ID = 1;
    SQLiteAccessData sqLiteAccessData;
    private static ProfileQueries profileQueries;

    public static ProfileQueries getInstance(SQLiteAccessData sqLiteAccessData) {
        if (profileQueries == null) {
            profileQueries = new ProfileQueries(sqLiteAccessData);
        }
        return profileQueries;
    }

    private ProfileQueries(SQLiteAccessData sqLiteAccessData) {
        this.sqLiteAccessData = sqLiteAccessData;
    }

    /**
     * Inserts a new row on every call, so repeated calls leave several rows with id 1.
     */
    public void saveProfilePassword(String passWord) {
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        sqLiteDatabase.beginTransaction(); //Begin the transaction
        ContentValues values = new ContentValues();
        values.put(DatabaseCreater.TABLE_PROFILE_PASSWORD, passWord);  //insert the values into table
        values.put(DatabaseCreater.TABLE_PROFILE_ID, TABLE_PROFILE_ID);  //insert the values into table
        long a = sqLiteDatabase.insert(DatabaseCreater.TABLE_PROFILE, null, values);//returns the row id, or -1 on error
        // Insert returns -1 on failure, so the transaction is only committed when a row id comes
        // back.
        if (a >= 0) {
            sqLiteDatabase.setTransactionSuccessful();
        }
        sqLiteDatabase.endTransaction();
    }

    public void updateState(String appId, boolean b) {
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        sqLiteDatabase.beginTransaction(); //Begin the transaction
        ContentValues values = new ContentValues();
        values.put(DatabaseCreater.TABLE_APP_STATE, b ? 1 : 0);  //insert the values into table
        // Matching zero rows still commits; a missing app id is not treated as an error.
        sqLiteDatabase.update(DatabaseCreater.TABLE_APPS, values, DatabaseCreater.TABLE_APP_ID + " = ?", new String[]{appId});//returns the rows affected
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    public void deleteApp(String id) {
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        sqLiteDatabase.beginTransaction(); //Begin the transaction

        int a = sqLiteDatabase.delete(DatabaseCreater.TABLE_APPS, DatabaseCreater.TABLE_APP_ID + " = ?", new String[]{id});
        // Delete never returns a negative count, so this branch always runs, even when nothing was
        // deleted.
        if (a >= 0) {
            Log.e(TAG, "deleted app: " + id);
            sqLiteDatabase.setTransactionSuccessful();
        }// deleting row by passing id
        sqLiteDatabase.endTransaction();
    }

    /**
     * Despite the parameter name, this matches against the app id column.
     */
    public boolean isPackageExists(String packagename) {
        boolean done = false;
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        // Fetches every matching row just to learn whether any exists.
        Cursor dp = sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseCreater.TABLE_APPS + " where " + DatabaseCreater.TABLE_APP_ID + " = ?", new String[]{packagename});
        while (dp.moveToNext()) {
            done = true;
        }
        if (dp != null) {
            dp.close();
        }
        return done;
    }

    public void saveApp(AppModel appModel) {
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        sqLiteDatabase.beginTransaction(); //Begin the transaction
        ContentValues values = new ContentValues();
        values.put(DatabaseCreater.TABLE_APP_ID, appModel.getAppID());
        values.put(DatabaseCreater.TABLE_APP_IMG, appModel.getImgUrl());  //insert the values into table
        values.put(DatabaseCreater.TABLE_APP_NAME, appModel.getAppName());  //insert the values into table
        values.put(DatabaseCreater.TABLE_APP_STATE, appModel.isLocked() ? 1 : 0);  //insert the values into table
        values.put(DatabaseCreater.TABLE_APP_TYPE, appModel.getAppType());  //insert the values into table
        values.put(DatabaseCreater.TABLE_PACKAGE_NAME, appModel.getPackageName());  //insert the values into table
        long a = sqLiteDatabase.insert(DatabaseCreater.TABLE_APPS, null, values);//returns the row id, or -1 on error
        if (a >= 0) {
            sqLiteDatabase.setTransactionSuccessful();
        }
        sqLiteDatabase.endTransaction();
    }

    public void updateProfilePassword(String passWord) {
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        sqLiteDatabase.beginTransaction(); //Begin the transaction
        ContentValues values = new ContentValues();
        values.put(DatabaseCreater.TABLE_PROFILE_PASSWORD, passWord);  //insert the values into table
        // Updates the row with id 1; if saveProfilePassword was never called, nothing changes but
        // the transaction still commits.
        long a = sqLiteDatabase.update(DatabaseCreater.TABLE_PROFILE, values, DatabaseCreater.TABLE_PROFILE_ID + " = ?", new String[]{TABLE_PROFILE_ID + ""});//returns the rows affected
        if (a >= 0) {
            sqLiteDatabase.setTransactionSuccessful();
        }
        sqLiteDatabase.endTransaction();
    }

    /**
     * Returns an empty list when the table has no rows; the state column maps back to locked only
     * when it equals 1.
     */
    public List<AppModel> getApplist() {
        List<AppModel> appModels = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        Cursor dp = null;
        dp = sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseCreater.TABLE_APPS, null);
        while (dp.moveToNext()) {
            AppModel appModel = new AppModel();
            String appID = dp.getString(dp.getColumnIndex(DatabaseCreater.TABLE_APP_ID));
            String appName = dp.getString(dp.getColumnIndex(DatabaseCreater.TABLE_APP_NAME));
            String packageName = dp.getString(dp.getColumnIndex(DatabaseCreater.TABLE_PACKAGE_NAME));
            String appType = dp.getString(dp.getColumnIndex(DatabaseCreater.TABLE_APP_TYPE));
            String appImg = dp.getString(dp.getColumnIndex(DatabaseCreater.TABLE_APP_IMG));
            int isLocked = dp.getInt(dp.getColumnIndex(DatabaseCreater.TABLE_APP_STATE));
            appModel.setAppID(appID);
            appModel.setLocked(isLocked == 1);
            appModel.setImgUrl(appImg);
            appModel.setPackageName(packageName);
            appModel.setAppType(appType);
            appModel.setAppName(appName);
            appModels.add(appModel);
        }
        if (dp != null) {
            dp.close();
        }
        return appModels;
    }

    public List<String> getAppIDS() {
        List<String> strings = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        Cursor dp = null;
        dp = sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseCreater.TABLE_APPS, null);
        while (dp.moveToNext()) {
            strings.add(dp.getString(dp.getColumnIndex(DatabaseCreater.TABLE_APP_ID)));
        }
        if (dp != null) {
            dp.close();
        }
        return strings;
    }

    /**
     * Counts only rows with id 1; rows with other ids are not considered.
     */
    public boolean isProfilePasswordExist() {
        boolean done;
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        Cursor dp = sqLiteDatabase.query(DatabaseCreater.TABLE_PROFILE, new String[]{DatabaseCreater.TABLE_PROFILE_ID}, DatabaseCreater.TABLE_PROFILE_ID + " = ?", new String[]{TABLE_PROFILE_ID + ""}, null, null, null);
        done = dp.getCount() > 0;
        if (dp != null) {
            dp.close();
        }
        return done;
    }

    public String getCurrentPassword() {
        String passWord = null;
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        Cursor dp = null;
        // When several profile rows exist, the last row read wins. Returns null if there are none.
        dp = sqLiteDatabase.rawQuery("SELECT * FROM TableProfile", null);
        while (dp.moveToNext()) {
            int id = dp.getInt(dp.getColumnIndex(DatabaseCreater.TABLE_PROFILE_ID));
            passWord = dp.getString(dp.getColumnIndex(DatabaseCreater.TABLE_PROFILE_PASSWORD));
        }
        if (dp != null) {
            dp.close();
        }
        return passWord;
    }

}
