/*
 * Reads and writes the profile password and the saved app list through the database that
 * SQLiteAccessData supplies. Each write opens its own transaction. Inserts commit only when insert
 * does not return -1, while updates and deletes commit whatever count comes back. Reads run a
 * query, walk the cursor and close it. One instance is kept in a static field, so the
 * SQLiteAccessData given to the first getInstance call is the one used afterwards.
 */
package tv.quaritix.parent.util.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tv.quaritix.parent.util.models.AppModel;

public class ProfileQueries {
    private static final String TAG = "DB";
    /**
     * The fixed id written to and matched in the profileId column, so every profile lookup targets
     * rows with id 1.
     */
    private static int TABLE_PROFILE_ID = 1;
    SQLiteAccessData sqLiteAccessData;
    private static ProfileQueries profileQueries;

    /**
     * Creates the instance lazily. Later calls ignore their argument and return the instance built
     * by the first call.
     */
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
     * Each call inserts another row with profileId 1, even when one already exists.
     * getCurrentPassword then returns whichever row its scan reaches last.
     */
    public void saveProfilePassword(String passWord) {
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        sqLiteDatabase.beginTransaction(); //Begin the transaction
        ContentValues values = new ContentValues();
        values.put(DatabaseCreater.TABLE_PROFILE_PASSWORD, passWord);  //insert the values into table
        values.put(DatabaseCreater.TABLE_PROFILE_ID, TABLE_PROFILE_ID);  //insert the values into table
        long rowId = sqLiteDatabase.insert(DatabaseCreater.TABLE_PROFILE, null, values);//returns the row id, or -1 on error
        // A -1 leaves the transaction unmarked, so endTransaction rolls it back.
        if (rowId >= 0) {
            sqLiteDatabase.setTransactionSuccessful();
        }
        sqLiteDatabase.endTransaction();
    }

    /**
     * Sets appState to 1 or 0 on every row whose appID equals appId. The transaction commits even
     * when no row matches.
     */
    public void updateState(String appId, boolean isLocked) {
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        sqLiteDatabase.beginTransaction(); //Begin the transaction
        ContentValues values = new ContentValues();
        values.put(DatabaseCreater.TABLE_APP_STATE, isLocked ? 1 : 0);  //insert the values into table
        sqLiteDatabase.update(DatabaseCreater.TABLE_APPS, values, DatabaseCreater.TABLE_APP_ID + " = ?", new String[]{appId});//returns the rows affected
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    public void deleteApp(String id) {
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        sqLiteDatabase.beginTransaction(); //Begin the transaction

        int deletedRows = sqLiteDatabase.delete(DatabaseCreater.TABLE_APPS, DatabaseCreater.TABLE_APP_ID + " = ?", new String[]{id});
        // A count of zero also passes this check, so the log line and the commit happen even when
        // no row had this appID.
        if (deletedRows >= 0) {
            Log.e(TAG, "deleted app: " + id);
            sqLiteDatabase.setTransactionSuccessful();
        }// deleting row by passing id
        sqLiteDatabase.endTransaction();
    }

    /**
     * Despite the method name, this matches against the app id column.
     */
    public boolean isPackageExists(String appId) {
        boolean exists = false;
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseCreater.TABLE_APPS + " where " + DatabaseCreater.TABLE_APP_ID + " = ?", new String[]{appId});
        // Any matching row sets the flag. The loop walks every match instead of stopping at the
        // first one.
        while (cursor.moveToNext()) {
            exists = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    /**
     * Inserts without checking for an existing appID, so saving the same app twice stores two
     * rows. Call isPackageExists first to avoid that.
     */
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
        long rowId = sqLiteDatabase.insert(DatabaseCreater.TABLE_APPS, null, values);//returns the row id, or -1 on error
        if (rowId >= 0) {
            sqLiteDatabase.setTransactionSuccessful();
        }
        sqLiteDatabase.endTransaction();
    }

    /**
     * Changes only rows with profileId 1. Zero matched rows still commits and leaves the table
     * unchanged, so saveProfilePassword is needed when isProfilePasswordExist returns false.
     */
    public void updateProfilePassword(String passWord) {
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        sqLiteDatabase.beginTransaction(); //Begin the transaction
        ContentValues values = new ContentValues();
        values.put(DatabaseCreater.TABLE_PROFILE_PASSWORD, passWord);  //insert the values into table
        long updatedRows = sqLiteDatabase.update(DatabaseCreater.TABLE_PROFILE, values, DatabaseCreater.TABLE_PROFILE_ID + " = ?", new String[]{TABLE_PROFILE_ID + ""});//returns the rows affected
        if (updatedRows >= 0) {
            sqLiteDatabase.setTransactionSuccessful();
        }
        sqLiteDatabase.endTransaction();
    }

    /**
     * Builds one AppModel per row, in the order the query returns them, and returns an empty list
     * for an empty table. Column indexes are looked up by name on every row.
     */
    public List<AppModel> getApplist() {
        List<AppModel> appModels = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseCreater.TABLE_APPS, null);
        while (cursor.moveToNext()) {
            AppModel appModel = new AppModel();
            String appID = cursor.getString(cursor.getColumnIndex(DatabaseCreater.TABLE_APP_ID));
            String appName = cursor.getString(cursor.getColumnIndex(DatabaseCreater.TABLE_APP_NAME));
            String packageName = cursor.getString(cursor.getColumnIndex(DatabaseCreater.TABLE_PACKAGE_NAME));
            String appType = cursor.getString(cursor.getColumnIndex(DatabaseCreater.TABLE_APP_TYPE));
            String appImg = cursor.getString(cursor.getColumnIndex(DatabaseCreater.TABLE_APP_IMG));
            int isLocked = cursor.getInt(cursor.getColumnIndex(DatabaseCreater.TABLE_APP_STATE));
            appModel.setAppID(appID);
            // Only a stored 1 reads back as locked. Any other value reads as unlocked.
            appModel.setLocked(isLocked == 1);
            appModel.setImgUrl(appImg);
            appModel.setPackageName(packageName);
            appModel.setAppType(appType);
            appModel.setAppName(appName);
            appModels.add(appModel);
        }
        if (cursor != null) {
            cursor.close();
        }
        return appModels;
    }

    /**
     * Returns only the appID text of each row, so an app saved twice appears twice here.
     */
    public List<String> getAppIDS() {
        List<String> appIds = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseCreater.TABLE_APPS, null);
        while (cursor.moveToNext()) {
            appIds.add(cursor.getString(cursor.getColumnIndex(DatabaseCreater.TABLE_APP_ID)));
        }
        if (cursor != null) {
            cursor.close();
        }
        return appIds;
    }

    /**
     * Any count above zero counts as existing, including duplicate rows left by repeated
     * saveProfilePassword calls.
     */
    public boolean isProfilePasswordExist() {
        boolean exists;
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        Cursor cursor = sqLiteDatabase.query(DatabaseCreater.TABLE_PROFILE, new String[]{DatabaseCreater.TABLE_PROFILE_ID}, DatabaseCreater.TABLE_PROFILE_ID + " = ?", new String[]{TABLE_PROFILE_ID + ""}, null, null, null);
        exists = cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    /**
     * Scans every profile row regardless of its profileId and keeps the last password read.
     * Returns null when the table is empty.
     */
    public String getCurrentPassword() {
        String passWord = null;
        SQLiteDatabase sqLiteDatabase = sqLiteAccessData.getDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM TableProfile", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(DatabaseCreater.TABLE_PROFILE_ID));
            passWord = cursor.getString(cursor.getColumnIndex(DatabaseCreater.TABLE_PROFILE_PASSWORD));
        }
        if (cursor != null) {
            cursor.close();
        }
        return passWord;
    }

}
