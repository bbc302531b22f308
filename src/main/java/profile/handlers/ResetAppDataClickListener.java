/*
 * After a Yes on a confirmation dialog, empties the app's local trading data: it deletes every row
 * of the watchlist, pending, executed and cancelled order and portfolio tables, clears the virtual
 * fund preferences, refreshes the fragment's portfolio summary and shows a toast. Each database is
 * opened through its own helper, emptied and closed in turn, inside its own try so one failing
 * store does not stop the rest.
 */
package profile.handlers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import app.database.PendingOrderDatabase;
import app.database.PendingOrderDbHelper;
import app.database.PendingOrderStore;
import app.database.PortfolioDbHelper;
import app.database.WatchListDatabase;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

public class ResetAppDataClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public ResetAppDataClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(fragment.getContext())
                .setIcon(R.drawable.ic_baseline_delete_forever_24)
                .setTitle("Reset App Data")
                .setMessage("Are you sure you want to reset app data?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            //Clearing watchlist in local db
                            WatchListDatabase watchlistDB = new WatchListDatabase(fragment.getContext(), fragment.getResources().getString(R.string.db_watchlist), null, 1);
                            try {
                                SQLiteDatabase database = watchlistDB.getWritableDatabase();
                                // If this throws, for example because the table is absent, the
                                // empty catch skips this store without a message and the reset
                                // carries on.
                                database.execSQL("delete from watchList1");
                                database.close();
                            } catch (Exception e) {
                            }
                            // The helper is closed even when the delete failed, since this call
                            // sits after the inner try.
                            watchlistDB.close();

                            //Clearing pending orders
                            PendingOrderStore pendingStore = new PendingOrderStore(fragment.getContext(), fragment.getResources().getString(R.string.db_pending_order), null, 1);
                            try {
                                SQLiteDatabase database = pendingStore.getWritableDatabase();
                                // The pending, executed and cancelled stores all use a table named
                                // pending_order; they differ only in helper class and database
                                // file.
                                database.execSQL("delete from pending_order");
                                database.close();
                            } catch (Exception e) {
                            }
                            pendingStore.close();

                            //Clearing executed orders
                            PendingOrderDatabase executedStore = new PendingOrderDatabase(fragment.getContext(), fragment.getResources().getString(R.string.db_executed_order), null, 1);
                            try {
                                SQLiteDatabase database = executedStore.getWritableDatabase();
                                database.execSQL("delete from pending_order");
                                database.close();
                            } catch (Exception e) {
                            }
                            executedStore.close();

                            //Clearing cancelled orders
                            PendingOrderDbHelper cancelledStore = new PendingOrderDbHelper(fragment.getContext(), fragment.getResources().getString(R.string.db_cancelled_order), null, 1);
                            try {
                                SQLiteDatabase database = cancelledStore.getWritableDatabase();
                                database.execSQL("delete from pending_order");
                                database.close();
                            } catch (Exception e) {
                            }
                            cancelledStore.close();

                            //Clearing portfolio
                            PortfolioDbHelper portfolioStore = new PortfolioDbHelper(fragment.getContext(), fragment.getResources().getString(R.string.db_portfolio), null, 1);
                            try {
                                SQLiteDatabase database = portfolioStore.getWritableDatabase();
                                database.execSQL("delete from portfolio");
                                database.close();
                            } catch (Exception e) {
                                // The portfolio catch is the only inner one that prints its trace;
                                // the others stay silent.
                                e.printStackTrace();
                            }
                            portfolioStore.close();

                            //Clearing portfolio summary
                            Activity activity = fragment.requireActivity();
                            Context appContext = activity.getApplicationContext();
                            // Every key in the virtual_fund preferences is removed, not only a
                            // single balance entry; apply makes the cleared map visible at once,
                            // before the summary is refreshed.
                            SharedPreferences prefs = appContext.getSharedPreferences("virtual_fund", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.clear();
                            editor.apply();
                            fragment.updatePortfolioSummary();

                            // Because the inner catches swallow database errors, this toast also
                            // appears when some tables could not be emptied.
                            Toast.makeText(fragment.getContext(), "App data cleared.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            // Only errors outside the inner tries land here, such as a failing
                            // helper constructor, resource lookup or requireActivity; the steps
                            // after the failing one are skipped.
                            Toast.makeText(fragment.getContext(), "Error Occured.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NO closes the prompt and leaves all data untouched.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
