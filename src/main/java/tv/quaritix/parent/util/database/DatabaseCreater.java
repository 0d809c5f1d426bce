/*
 * Defines the local SQLite database, with one table for the profile password and one for saved
 * apps, and publishes its table and column names for query code. SQLiteOpenHelper calls onCreate
 * the first time the database file is opened, and calls onUpgrade when the stored version is lower
 * than DATABASE_VERSION. An upgrade drops both tables and rebuilds them empty, so all stored rows
 * are lost.
 */
package tv.quaritix.parent.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class DatabaseCreater extends SQLiteOpenHelper {
    private static String LOG_TAG = DatabaseCreater.class.getSimpleName();

    private static final String DATABASE_NAME = "AppLockerDatabase";
    private static final int DATABASE_VERSION = 1;  //version number must be greater than previous version

    // Table Names
    public static String TABLE_PROFILE = "TableProfile";
    public static String TABLE_APPS = "TableApps";

    //TABLE_PROFILE Table - column names
    public static final String TABLE_PROFILE_ID = "profileId";
    /**
     * ProfileQueries writes, and later matches, the fixed value 1 in the profileId column next to
     * this password.
     */
    public static final String TABLE_PROFILE_PASSWORD = "profilePassword";

    // TABLE_APPS Table - column names
    public static final String TABLE_APP_ID = "appID";
    public static final String TABLE_APP_NAME = "appName";
    public static final String TABLE_PACKAGE_NAME = "packageName";
    public static final String TABLE_APP_TYPE = "appType";
    public static final String TABLE_APP_IMG = "appImg";
    /**
     * appState holds 1 for locked and 0 for unlocked, which is how ProfileQueries writes and reads
     * it.
     */
    public static final String TABLE_APP_STATE = "appState";

    // Table Create Statements
    // TABLE_PROFILE table create statement
    public static final String CREATE_TABLE_PROFILE =
            "create table "
                    + TABLE_PROFILE + " ("
                    + BaseColumns._ID + " integer primary key autoincrement, "
                    + TABLE_PROFILE_ID + " integer, "
                    + TABLE_PROFILE_PASSWORD + " text" + ");";

    // TABLE_APPS table create statement
    public static final String CREATE_TABLE_APP =
            "create table "
                    + TABLE_APPS + " ("
                    + BaseColumns._ID + " integer primary key autoincrement, "
                    + TABLE_APP_ID + " text, "
                    + TABLE_APP_NAME + " text, "
                    + TABLE_APP_IMG + " text, "
                    + TABLE_APP_STATE + " integer, "
                    + TABLE_APP_TYPE + " text, "
                    + TABLE_PACKAGE_NAME + " text"+ ");";

    private final Context context;

    /**
     * Only configures the helper. The file is opened, and onCreate or onUpgrade run, on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseCreater(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //creating required tables
        db.beginTransaction();
        try {
            // A failure here is only logged, and creating the app table is still attempted.
            db.execSQL(CREATE_TABLE_PROFILE);
        } catch( SQLiteException e ) {
            Log.d(LOG_TAG, "Can't create database", e);
        }
        try {
            db.execSQL(CREATE_TABLE_APP);
            // This single success mark covers both statements. If creating the app table throws,
            // the transaction ends unmarked and the profile table creation is rolled back too.
            db.setTransactionSuccessful();
        } catch( SQLiteException e ) {
            Log.d(LOG_TAG, "Can't create database", e);
        }
        finally {
            db.endTransaction();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);
        } catch( SQLiteException e ) {
            Log.d(LOG_TAG, "Can't drop database", e);
        }

        // The two drops commit together only if this drop succeeds. onCreate then runs either way,
        // so both tables come back empty.
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);
            db.setTransactionSuccessful();
        } catch( SQLiteException e ) {
            Log.d(LOG_TAG, "Can't drop database", e);
        }
        finally {
            db.endTransaction();
        }

        // create new tables
        onCreate(db);
    }
}
