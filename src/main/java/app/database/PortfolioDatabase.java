/*
 * Stores option positions in SQLite, one table per trading day whose name
 * SpotPriceUpdater.getTableName derives from a date value, and maps rows to and from
 * PortfolioPosition. Readers fetch one position by option_name or every position for a day,
 * getTotalPnl sums unrealised and realised P&L for that day, and updateOption writes a position
 * back into the table picked by its own latestDate. Each method opens its own database handle and
 * closes it before returning, so calls need no set order. onCreate and onUpgrade build only a
 * table named portfolio, so the day tables must already exist for the other methods to find data.
 */
package app.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.market.SpotPriceUpdater;

import app.options.PortfolioPosition;

public class PortfolioDatabase extends SQLiteOpenHelper {
    public final Context context;
    /**
     * The factory argument is ignored; null is always passed to the helper.
     */
    public PortfolioDatabase(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, null, version);
        this.context = context;
    }

    /**
     * Returns a newly constructed PortfolioPosition in every case. Its fields are filled only when
     * a row with that exact option_name exists in the day table for d, so a missing row or a
     * failed query yields the default object rather than null.
     */
    public PortfolioPosition	findOption(long d, String name) {
        String tableName = SpotPriceUpdater.getTableName(d);
        PortfolioPosition portfolioPositionObj = new PortfolioPosition();

        SQLiteDatabase database = this.getReadableDatabase();
        try{
            // The column order here fixes the cursor indexes below. Index 0 is sno and is read by
            // neither reader, so adding or moving a column means shifting every getX index in both
            // findOption and getAllOptions.
            Cursor cursor = database.query(tableName, new String[]{"sno", "option_name", "net_price", "net_quantity", "net_type", "latest_time", "latest_date", "option_ltp", "option_pnl", "status", "option_realised_pnl"}, "option_name" + "=?", new String[]{name}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                 portfolioPositionObj.setValues(
                        cursor.getString(1), // option_name
                        cursor.getFloat(2), // price
                        cursor.getInt(3),  // option_qty
                        cursor.getString(4), // option_type
                        cursor.getString(5), // latest_time
                        cursor.getLong(6), // latest_date
                        cursor.getFloat(7), // option_LTP
                        cursor.getFloat(8), // option_pnl
                        cursor.getInt(9), // option_status
                        cursor.getFloat(10));// option_realised_pnl
            }
            cursor.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The handle is closed outside the try so it is released even when the query throws.
        database.close();
        return portfolioPositionObj;
    }
    /**
     * Builds one PortfolioPosition per row of the day table, in the order SQLite returns them. If
     * opening or querying fails, the catch returns whatever was collected so far, usually an empty
     * list.
     */
    public ArrayList<PortfolioPosition> getAllOptions(long d){
        String tableName = SpotPriceUpdater.getTableName(d);
        ArrayList<PortfolioPosition> optionsArray = new ArrayList<>();
        try{
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.query(tableName, new String[]{"sno", "option_name", "net_price", "net_quantity", "net_type", "latest_time", "latest_date", "option_ltp", "option_pnl", "status", "option_realised_pnl"}, null, null, null, null, null);
            while (cursor.moveToNext()){
                PortfolioPosition optionObj = new PortfolioPosition(
                        cursor.getString(1), // option_name
                        cursor.getFloat(2), // price
                        cursor.getInt(3),  // option_qty
                        cursor.getString(4), // option_type
                        cursor.getString(5), // latest_time
                        cursor.getLong(6),
                        cursor.getFloat(7),// option_LTP
                        cursor.getFloat(8), // option_pnl
                        cursor.getInt(9), // option_status
                        cursor.getFloat(10) // option_realised_pnl
                );


                optionsArray.add(optionObj);
            }
            cursor.close();
            database.close();
        }
        catch (Exception e){

        }
        return optionsArray;
    }

    /**
     * Returns unrealised plus realised P&L for the day table of d, using two separate SUM queries.
     * For example, option_pnl summing to 150.5 and option_realised_pnl summing to -40.0 gives
     * 110.5. Either sum stays 0 when its query fails, such as when the table does not exist.
     */
    @SuppressLint("Range")
    public float getTotalPnl(long d){
        String tableName = SpotPriceUpdater.getTableName(d);

        float totalPnl = 0.0f;
        float totalRealisedPnl = 0.0f;
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            // The table name is concatenated into the SQL because identifiers cannot be bound as ?
            // parameters.
            String query = "SELECT SUM(option_pnl) as Total FROM "+tableName;
            Cursor cursor = db.rawQuery(query, null);
            if(cursor.moveToFirst()) {
                totalPnl =  cursor.getFloat(cursor.getColumnIndex("Total"));
            }
            cursor.close();
            db.close();
        }
        catch (Exception e){

        }
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            String query = "SELECT SUM(option_realised_pnl) as Total FROM "+tableName;
            Cursor cursor = db.rawQuery(query, null);
            if(cursor.moveToFirst()) {
                totalRealisedPnl =  cursor.getFloat(cursor.getColumnIndex("Total"));
            }
            cursor.close();
            db.close();
        }
        catch (Exception e){

        }
        return totalPnl+totalRealisedPnl;
    }

    /**
     * Lists the tables in this database whose names start with d, which leaves out the portfolio
     * table created in onCreate. SQLite's LIKE ignores ASCII case, so names starting with D match
     * too.
     */
    @SuppressLint("Range")
    public ArrayList<String> getTableNames(){
        ArrayList<String> tableNames = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            // Query to get table names
            String query = "SELECT name FROM sqlite_master WHERE type='table' AND name LIKE 'd%'";
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    tableNames.add(cursor.getString(cursor.getColumnIndex("name")));
                    cursor.moveToNext();
                }
            }
            cursor.close();

        }catch (Exception e) { e.printStackTrace(); }

        // Close the database
        db.close();
        return tableNames;
    }


    /**
     * Writes every column of the position into the row whose option_name matches, in the day table
     * chosen by the position's latestDate; sno is left unchanged. When no row matches, nothing is
     * inserted and no error is raised.
     */
    public void updateOption( PortfolioPosition portfolioPosition1){
        String tableName = SpotPriceUpdater.getTableName(portfolioPosition1.latestDate);
        try{
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("option_name", portfolioPosition1.optionName);// option_name
            values.put("net_price", portfolioPosition1.netPrice); // price
            values.put("net_quantity",portfolioPosition1.netQuantity); // option_qty
            values.put("net_type", portfolioPosition1.netType); // option_type
            values.put("latest_time", portfolioPosition1.latestTime); // latest_time
            values.put("latest_date", portfolioPosition1.latestDate); // latest_date
            values.put("option_ltp", portfolioPosition1.optionLtp); // option_LTP
            values.put("option_pnl", portfolioPosition1.optionPnl); // option_pnl
            values.put("status",portfolioPosition1.status); // option_status
            values.put("option_realised_pnl", portfolioPosition1.optionRealisedPnl);


            db.update(tableName, values,"option_name =?", new String[]{portfolioPosition1.optionName});
            db.close();
        }
        catch (Exception e){

        }

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Because sno is INTEGER PRIMARY KEY it becomes the rowid alias. option_name is UNIQUE, so
        // a name identifies at most one row, which is how findOption and updateOption look rows
        // up.
        String dbQuery = "CREATE TABLE portfolio (" + "sno INTEGER PRIMARY KEY, option_name TEXT UNIQUE, net_price REAL, net_quantity INTEGER, net_type TEXT, latest_time TEXT, latest_date INTEGER, option_ltp REAL, option_pnl REAL, status INTEGER, option_realised_pnl REAL)" ;
        sqLiteDatabase.execSQL(dbQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change discards every row of the portfolio table and recreates it empty; the
        // day tables are left as they are.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS portfolio");
        String dbQuery = "CREATE TABLE portfolio (" + "sno INTEGER PRIMARY KEY, option_name TEXT UNIQUE, net_price REAL, net_quantity INTEGER, net_type TEXT, latest_time TEXT, latest_date INTEGER, option_ltp REAL, option_pnl REAL, status INTEGER, option_realised_pnl REAL)" ;
        sqLiteDatabase.execSQL(dbQuery);
    }
}
