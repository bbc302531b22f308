/*
 * Stores and reads the daily P&L history, one SQLite table per trading date. calculate creates a
 * date's table on its first write and replaces positions by name. The readers total each date's
 * table through PortfolioDatabase; daily records also join in the charges from
 * PortfolioSummaryCalculator. Every method opens its own helper through open and closes it before
 * returning.
 */
package app.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import java.util.ArrayList;

import app.database.PortfolioDatabase;
import app.market.SpotPriceUpdater;
import app.options.PnlRecord;
import app.options.PortfolioPosition;
import calculators.PortfolioSummaryCalculator;

/** The P&L history: positions of past days in db_history_portfolio, one table per date. */
public class PortfolioPnlCalculator {

    /**
     * Each call makes a new helper, which the caller owns and must close.
     */
    static PortfolioDatabase open(Context context) {
        return new PortfolioDatabase(context, context.getString(R.string.db_history_portfolio), null, 1);
    }

    /** Writes each position into the table of its latest date, replacing a row of the same name. */
    public static void calculate(Context context, ArrayList<PortfolioPosition> positions) {
        PortfolioDatabase helper = open(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (PortfolioPosition p : positions) {
            String table = SpotPriceUpdater.getTableName(p.latestDate);
            // Run for every position so that a new date gets its table on first write. option_name
            // is UNIQUE, so the CONFLICT_REPLACE insert below replaces the older row of the same
            // contract.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (sno INTEGER PRIMARY KEY, option_name TEXT UNIQUE, net_price REAL, net_quantity INTEGER, net_type TEXT, latest_time TEXT, latest_date INTEGER, option_ltp REAL, option_pnl REAL, status INTEGER, option_realised_pnl REAL)");
            ContentValues cv = new ContentValues();
            cv.put("option_name", p.optionName);
            cv.put("net_price", p.netPrice);
            cv.put("net_quantity", p.netQuantity);
            cv.put("net_type", p.netType);
            cv.put("latest_time", p.latestTime);
            cv.put("latest_date", p.latestDate);
            cv.put("option_ltp", p.optionLtp);
            cv.put("option_pnl", p.optionPnl);
            cv.put("status", p.status);
            cv.put("option_realised_pnl", p.optionRealisedPnl);
            // A replace deletes the old row and inserts a new one, and sno is not supplied, so the
            // row's sno can change.
            db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        helper.close();
    }

    public static float getTotalPnl(Context context, long yyyymmdd) {
        PortfolioDatabase db = open(context);
        float pnl = db.getTotalPnl(yyyymmdd);
        db.close();
        return pnl;
    }

    /** One record (date, P&L, charges) per day that has history, latest first. */
    public static ArrayList<PnlRecord> getDailyRecords(Context context) {
        PortfolioDatabase db = open(context);
        ArrayList<PnlRecord> records = new ArrayList<>();
        for (String table : db.getTableNames()) {
            // Drops the name's first character and reads the rest as the date. Table names must
            // therefore be one character followed by the yyyymmdd number; any other table makes
            // parseLong throw.
            long day = Long.parseLong(table.substring(1));
            // Adding each record at the front reverses getTableNames' order.
            records.add(0, new PnlRecord(day, db.getTotalPnl(day), PortfolioSummaryCalculator.getTotals(context, day)));
        }
        db.close();
        return records;
    }

    /** P&L of days 1 to 31 of the month yyyymm00, at index day - 1. */
    public static float[] getDailyPnls(Context context, long yyyymm00) {
        float[] pnls = new float[31];
        PortfolioDatabase db = open(context);
        // For example, yyyymm00 20240600 plus day 5 asks for 20240605. All 31 slots are asked for,
        // including days the month does not have.
        for (int day = 1; day <= 31; day++) pnls[day - 1] = db.getTotalPnl(yyyymm00 + day);
        db.close();
        return pnls;
    }
}
