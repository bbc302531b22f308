/*
 * Reads the option names saved in the watchList1 table and returns them in the reverse of the
 * order the query produced them.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;

public class WatchListDatabase extends SQLiteOpenHelper {
    public WatchListDatabase(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, null, version);
    }

    /**
     * Any failure while opening or reading leaves the list empty or partial, and that list is
     * still reversed and returned. With no ORDER BY, the starting order is whatever SQLite yields.
     */
    public ArrayList<String> getWatchList(){
        ArrayList<String> watchListArray = new ArrayList<>();
        try{
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.query("watchList1", new String[]{"sno", "option_name"}, null, null, null, null, null);
            while (cursor.moveToNext()){


                watchListArray.add(cursor.getString(1));
            }
            cursor.close();
            database.close();
        }
        catch (Exception e){

        }
        Collections.reverse(watchListArray);
        return watchListArray;
    }



    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String dbQuery = "CREATE TABLE watchList1 (" + "sno INTEGER PRIMARY KEY, option_name TEXT UNIQUE)";
        sqLiteDatabase.execSQL(dbQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A version change drops all saved names and recreates the table empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS watchList1");
        String dbQuery = "CREATE TABLE watchList1 (" + "sno INTEGER PRIMARY KEY, option_name TEXT UNIQUE)";
        sqLiteDatabase.execSQL(dbQuery);
    }
}
