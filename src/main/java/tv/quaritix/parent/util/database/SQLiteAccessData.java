/*
 * Holds one static DatabaseCreater and gives its writable database to query classes such as
 * ProfileQueries. The constructor opens the database immediately, so the tables are created or
 * upgraded on the first getInstance call.
 */
package tv.quaritix.parent.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteAccessData {
    private DatabaseCreater databaseCreater;
    private SQLiteDatabase sqLiteDatabase;
    private static SQLiteAccessData accessData;
    public static SQLiteAccessData getInstance(Context context){
        if(accessData==null){
            accessData=new SQLiteAccessData(context);
        }
        return accessData;
    }
    private SQLiteAccessData(Context con){
        databaseCreater=new DatabaseCreater(con);
        open();
    }
    /**
     * Asks the helper on every call. SQLiteOpenHelper returns the database it already has open, or
     * reopens it after closeDB.
     */
    public SQLiteDatabase getDatabase(){
        sqLiteDatabase=databaseCreater.getWritableDatabase();
        return sqLiteDatabase;
    }
    public void open(){
        //get writable database from database_helper
        sqLiteDatabase=databaseCreater.getWritableDatabase();
    }
    public void closeDB(){
        if(databaseCreater!=null){
            databaseCreater.close();
        }
    }
}
