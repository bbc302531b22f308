/*
 * Stores one portfolio row per option name and folds new trades into it. save first places the
 * order through SoltaVelManager, then either merges the position into the existing row via find,
 * PortfolioPosition.merge and update, or inserts it as a new row. getAll supplies save's name
 * check and also returns rows with zero-quantity positions last. toDateKey is a standalone helper
 * that turns day-month-year strings into numbers that sort by date. option_name is UNIQUE in the
 * table, which is what lets find and update address a row by name.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.market.SpotPriceUpdater;

import app.options.PendingOrder;
import app.options.PortfolioPosition;
import app.soltavel.SoltaVelManager;

public class PortfolioDbHelper extends SQLiteOpenHelper {
    public final Context context;

    /**
     * The factory argument is ignored and null is passed.
     */
    public PortfolioDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
        this.context = context;
    }

    // Turns a day-month-year string into a sortable year*10000 + month*100 + day key; 1e11 if it can't be parsed
    public static long toDateKey(String dash_date) {
        // Set before the try so any parse failure leaves this default in place.
        long dateKey = (long) 1e11;
        try {
            // Needs three dash-separated parts, day, month text and year; fewer parts throw and
            // fall back to the default. Example: day 7 with a month for which monthNumber gives 11
            // yields year*10000 + 1100 + 7, a key ending in 1107. The long literals keep the
            // multiplication in long arithmetic.
            String[] p = dash_date.split("-");
            dateKey = Integer.parseInt(p[2]) * 10000l + SpotPriceUpdater.monthNumber(p[1]) * 100l + Integer.parseInt(p[0]) * 1l;
        } catch (Exception e) {
        }
        return dateKey;
    }

    /**
     * The order is placed through SoltaVelManager before any portfolio write. If placing it
     * throws, the exception reaches the caller and nothing is written; if a later step throws,
     * the catch below still tries to insert the position.
     */
    public void save(PortfolioPosition position,PendingOrder pendingOrder) {
        // A new manager is built on each call from the application context.
        SoltaVelManager s = new SoltaVelManager(context.getApplicationContext());
        s.placeOrder(pendingOrder);
        try {
            // getAll reads and sorts every row here only to test whether this name is already
            // stored.
            ArrayList<PortfolioPosition> arr = getAll();
            boolean uniq_flag = true;
            try {
                // A stored row with a null name throws here; the swallowed exception leaves
                // uniq_flag as the loop had left it.
                for (PortfolioPosition pos : arr) {
                    if (pos.optionName.equals(position.optionName)) {
                        uniq_flag = false;
                        break;
                    }
                }
            } catch (Exception e) {
            }
            if (!uniq_flag) {
                // The stored position absorbs the new one through merge, and update writes the
                // result back to the row with the same option_name.
                PortfolioPosition previousP = find(position.optionName);
                previousP.merge(position);
                update(previousP);
            } else {
                SQLiteDatabase df = this.getWritableDatabase();
                // Created if missing; the UNIQUE name column makes a second insert for an existing
                // name fail, which insert reports by returning -1, not by throwing.
                df.execSQL("CREATE TABLE IF NOT EXISTS " + "portfolio" + " (" + "sno" + " INTEGER PRIMARY KEY, " + "option_name" + " TEXT UNIQUE, " + "net_price" + " REAL, " + "net_quantity" + " INTEGER, " + "net_type" + " TEXT, " + "latest_time" + " TEXT, " + "latest_date" + " INTEGER, " + "option_ltp" + " REAL, " + "option_pnl" + " REAL, " + "status" + " INTEGER, " + "option_realised_pnl" + " REAL)");
                ContentValues cv = new ContentValues();
                cv.put("option_name", position.optionName);
                cv.put("net_price", position.netPrice);
                cv.put("net_quantity", position.netQuantity);
                cv.put("net_type", position.netType);
                cv.put("latest_time", position.latestTime);
                cv.put("latest_date", position.latestDate);
                cv.put("option_ltp", position.optionLtp);
                cv.put("option_pnl", position.optionPnl);
                cv.put("status", position.status);
                cv.put("option_realised_pnl", position.optionRealisedPnl);
                df.insert("portfolio", null, cv);
                df.close();
            }
        }catch (Exception e){
            // Anything above failed: try a plain insert of the position instead
            try {
                SQLiteDatabase df = this.getWritableDatabase();
                // If a row with this name already exists, the UNIQUE constraint makes this insert
                // return -1, so the fallback cannot add a duplicate row.
                df.execSQL("CREATE TABLE IF NOT EXISTS " + "portfolio" + " (" + "sno" + " INTEGER PRIMARY KEY, " + "option_name" + " TEXT UNIQUE, " + "net_price" + " REAL, " + "net_quantity" + " INTEGER, " + "net_type" + " TEXT, " + "latest_time" + " TEXT, " + "latest_date" + " INTEGER, " + "option_ltp" + " REAL, " + "option_pnl" + " REAL, " + "status" + " INTEGER, " + "option_realised_pnl" + " REAL)");
                ContentValues cv = new ContentValues();
                cv.put("option_name", position.optionName);
                cv.put("net_price", position.netPrice);
                cv.put("net_quantity", position.netQuantity);
                cv.put("net_type", position.netType);
                cv.put("latest_time", position.latestTime);
                cv.put("latest_date", position.latestDate);
                cv.put("option_ltp", position.optionLtp);
                cv.put("option_pnl", position.optionPnl);
                cv.put("status", position.status);
                cv.put("option_realised_pnl", position.optionRealisedPnl);
                df.insert("portfolio", null, cv);
                df.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Looks up the row by exact name through a bound parameter; with no match or on failure it
     * returns the position built by the no-argument constructor.
     */
    public PortfolioPosition find(String option_name) {
        PortfolioPosition portfolioPosition=new PortfolioPosition();
        SQLiteDatabase df = this.getReadableDatabase();
        try {
            String[] columnnames = {"sno", "option_name", "net_price", "net_quantity", "net_type", "latest_time", "latest_date", "option_ltp", "option_pnl", "status", "option_realised_pnl"};
            String[] parameters = {option_name};
            Cursor cu = df.query("portfolio", columnnames, "option_name=?", parameters, null, null, null);
            if (cu != null && cu.moveToFirst()) {
                portfolioPosition.setValues(cu.getString(1), cu.getFloat(2), cu.getInt(3), cu.getString(4), cu.getString(5), cu.getLong(6),cu.getFloat(7), cu.getFloat(8), cu.getInt(9), cu.getFloat(10));
            }
            cu.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The handle is closed on both the success and the failure paths.
        df.close();
        return portfolioPosition;
    }

    public ArrayList<PortfolioPosition> getAll() {
        ArrayList<PortfolioPosition> arr = new ArrayList<>();
        PortfolioPosition portfolioPosition;
        try {
            SQLiteDatabase df = this.getReadableDatabase();
            String[] columnnames = new String[]{"sno", "option_name", "net_price", "net_quantity", "net_type", "latest_time", "latest_date", "option_ltp", "option_pnl", "status", "option_realised_pnl"};
            Cursor cu = df.query("portfolio", columnnames, null, null, null, null, null);
            while (cu.moveToNext()) {
                // sno (column 0) is skipped; columns 1 to 10 map in order onto the constructor
                // arguments.
                portfolioPosition = new PortfolioPosition(cu.getString(1), cu.getFloat(2), cu.getInt(3), cu.getString(4), cu.getString(5), cu.getLong(6),cu.getFloat(7), cu.getFloat(8), cu.getInt(9), cu.getFloat(10));
                arr.add(portfolioPosition);
            }
            cu.close();
            df.close();
            Collections.sort(arr, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    PortfolioPosition a = (PortfolioPosition) o1;
                    PortfolioPosition b = (PortfolioPosition) o2;
                    // Rows with zero quantity compare lower than non-zero ones and every other
                    // pair compares equal, so the stable sort keeps read order inside each group.
                    if (a.netQuantity == 0) {
                        if (b.netQuantity != 0) return -1;
                    } else if (b.netQuantity == 0) return 1;
                    return 0;
                }
            });
            // Reversing puts non-zero rows first and zero rows last, each group in reverse read
            // order. Example: read A(0), B(5), C(0), D(2) sorts to A, C, B, D and reverses to D,
            // B, C, A.
            Collections.reverse(arr);
        } catch (Exception e) {
        }
        return arr;
    }

    /**
     * Overwrites every column of the row whose option_name matches; when none matches, update
     * changes zero rows and nothing signals it.
     */
    public void update(PortfolioPosition portfolioPosition) {
        try {
            SQLiteDatabase df = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("option_name", portfolioPosition.optionName);
            cv.put("net_price", portfolioPosition.netPrice);
            cv.put("net_quantity", portfolioPosition.netQuantity);
            cv.put("net_type", portfolioPosition.netType);
            cv.put("latest_time", portfolioPosition.latestTime);
            cv.put("latest_date", portfolioPosition.latestDate);
            cv.put("option_ltp", portfolioPosition.optionLtp);
            cv.put("option_pnl", portfolioPosition.optionPnl);
            cv.put("status", portfolioPosition.status);
            cv.put("option_realised_pnl", portfolioPosition.optionRealisedPnl);
            // The name is both the match key and a written value, so this cannot rename a row.
            df.update("portfolio", cv, "option_name =?", new String[]{portfolioPosition.optionName});
            df.close();
        } catch (Exception e) {
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE " + "portfolio" + " (" + "sno" + " INTEGER PRIMARY KEY, " + "option_name" + " TEXT UNIQUE, " + "net_price" + " REAL, " + "net_quantity" + " INTEGER, " + "net_type" + " TEXT, " + "latest_time" + " TEXT, "+"latest_date"+" INTEGER, " + "option_ltp" + " REAL, " + "option_pnl" + " REAL, " + "status" + " INTEGER, " + "option_realised_pnl" + " REAL)";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored position before recreating the table.
        db.execSQL("DROP TABLE IF EXISTS portfolio");
        String query = "CREATE TABLE " + "portfolio" + " (" + "sno" + " INTEGER PRIMARY KEY, " + "option_name" + " TEXT UNIQUE, " + "net_price" + " REAL, " + "net_quantity" + " INTEGER, " + "net_type" + " TEXT, " + "latest_time" + " TEXT, "+"latest_date"+" INTEGER, " + "option_ltp" + " REAL, " + "option_pnl" + " REAL, " + "status" + " INTEGER, " + "option_realised_pnl" + " REAL)";
        db.execSQL(query);
    }
}
