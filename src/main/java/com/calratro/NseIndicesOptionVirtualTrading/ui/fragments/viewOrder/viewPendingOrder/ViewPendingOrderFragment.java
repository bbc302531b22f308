/*
 * Shows one pending order with a live quote of its option contract that refreshes every second,
 * and lets the user cancel it, modify it, or open its option chain. onCreateView reads the
 * arguments to choose where the order comes from: a basket's order table through OrderStore, or
 * the pending-order database through PendingOrderStore. It then loads the order, binds the views,
 * starts a self-reposting refresh runnable on a main-looper Handler and sets the button listeners.
 * onResume posts the runnable again, and onPause and onStop remove it. Cancelling deletes the
 * order from its source; for non-basket orders it also copies the row into a cancelled-order
 * database before navigating back.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.viewOrder.viewPendingOrder;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.navigation.Navigation;

import app.assetpack.AppUtilsKt;


import app.order.ui.OrderUiUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import app.basket.BasketStore;
import app.basket.OrderStore;

import app.database.PendingOrderDbHelper;
import app.database.PendingOrderStore;

import app.navigation.NavigateUpClickListener;

import app.options.DayEntry;
import app.options.ExtendedPosition;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PendingOrder;

import app.market.SpotPriceUpdater;

public class ViewPendingOrderFragment extends Fragment {

    /**
     * The identifiers start with the constructor defaults and are replaced only by the arguments
     * read in onCreateView.
     */
    public String orderTime;
    public String optionName;
    /**
     * Holds either "pendingOrder" or "basketOrder"; the load step, the cancel listener and the
     * modify listener all branch on it.
     */
    public String orderSource;
    public String basketTableName;
    public DayEntry basketInfo;
    /**
     * Stays null until onCreateView builds it; onPause and onStop check for null before removing
     * it.
     */
    public Runnable refreshRunnable = null;
    public TextView orderNatureView;
    public TextView orderTypeView;
    public TextView lotSizeView;
    public TextView totalSizeView;
    public TextView executedPriceView;
    public TextView orderTimeView;
    public Button cancelOrderButton;
    public Button modifyOrderButton;
    /**
     * Bound to the main looper, so the refresh runnable's view updates run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Default to the pending-order source and an empty basket; these values remain when the
     * matching arguments are absent.
     */
    public ViewPendingOrderFragment() {
        optionName = "NIFTY|15300|CE|10-Mar-2022";
        orderTime = "";
        orderSource = "pendingOrder";
        basketTableName = "d0";
        basketInfo = new DayEntry();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_view_pending_order, container, false);

        Toolbar toolbar =
                view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);

        toolbar.setNavigationOnClickListener(
                new NavigateUpClickListener(this));

        if (getArguments() != null) {
            // Both keys must be present, otherwise the constructor's option name and order time
            // are kept.
            if (getArguments().containsKey("option_name") && getArguments().containsKey("order_time")) {
                this.optionName = getArguments().getString("option_name");
                this.orderTime = getArguments().getString("order_time");
            }
        }

        if (getArguments() != null) {
            // The presence of "basket_name" switches to basket mode: the table name comes from the
            // separate "basket_table_name" key, and the basket itself is loaded by name.
            if (getArguments().containsKey("basket_name")) {
                this.basketTableName = getArguments().getString("basket_table_name");
                this.basketInfo = BasketStore.loadBasket(
                        requireContext(), getArguments().getString("basket_name")
                );
                this.orderSource = "basketOrder";
            }
        }
        PendingOrder pendingOrderInfo;
        // Basket orders are looked up in the basket's own table; every other order is looked up in
        // the pending-order database.
        if (this.orderSource.equals("basketOrder")) {
            pendingOrderInfo = OrderStore.loadOrder(
                    requireContext(), this.basketTableName, this.optionName, this.orderTime
            );
        } else {
            // The store is opened with the database name from resources and version 1, and it is
            // closed as soon as the lookup returns.
            PendingOrderStore pendingDb = new PendingOrderStore(getContext(), getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_pending_order), null, 1);
            pendingOrderInfo = pendingDb.find(this.optionName, this.orderTime);
            pendingDb.close();
        }

        // The quote is taken from the shared OptionChainCache using the loaded order's option
        // name; this snapshot gives the lot size and feeds the option-chain button.
        OptionQuote orderQuote = OptionChainCache.getInstance().getContract(pendingOrderInfo.optionName);

        this.orderNatureView = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_order_nature);
        this.orderTypeView = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_order_type);
        this.lotSizeView = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_order_lot_size);
        this.totalSizeView = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_order_total_size);
        this.executedPriceView = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_order_executed_price);
        this.orderTimeView = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_order_time);

        TextView nameTextview = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockName);
        TextView priceTextview = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockPrice);
        TextView dayPercentageChangeTextview = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockPricePercentChange);
        TextView expiryDateTextview = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockExpiryDate);
        TextView openTextview = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_price_textview);
        TextView highTextview = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_high_price_textview);
        TextView lowTextview = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_low_price_textview);
        TextView prevCloseTextview = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_close_price_textview);
        this.cancelOrderButton = (Button) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_cancel_order);
        this.modifyOrderButton = (Button) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_modify_order);

        TextView todaysOpenInterestTextview = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_interest_textview);
        TextView openInterestChangeTextview = (TextView) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_change_open_interest_textview);
        Button openOptionChainButton = (Button) view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_option_chain);

        // Opens the option chain for this contract's underlying and expiry date, which are passed
        // under the "index" and "expiry_date" keys.
        openOptionChainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                String optionName = orderQuote.underlying;
                String expiryDate = orderQuote.expiryDate;
                args.putString("index", optionName);
                args.putString("expiry_date", expiryDate);

                FragmentActivity rootActivity = ViewPendingOrderFragment.this.requireActivity();

                int actionId = com.calratro.NseIndicesOptionVirtualTrading.R.id.action_viewPendingOrderFragment_to_viewOptionChainFragment;
                int containerId = com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment;

                Navigation
                        .findNavController(rootActivity, containerId)
                        .navigate(actionId, args, null);
            }
        });


        // A final alias, so the anonymous runnable can capture the loaded order.
        final PendingOrder refOrderInfo = pendingOrderInfo;
        // An exception thrown while building the runnable or the listeners is caught and ignored,
        // so the order details below are still filled in.
        try {
            // Refreshes the live quote once per second
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    // The cache is read again on every tick, so each run shows the latest cached
                    // prices and not the snapshot taken at creation.
                    OptionQuote orderQuote = OptionChainCache.getInstance().getContract(refOrderInfo.optionName);
                    nameTextview.setText(orderQuote.getDisplayName());
                    // Index 0 is the last traded price, 1 the absolute change and 2 the percent
                    // change.
                    float[] currentStockPrice = {orderQuote.ltp, orderQuote.change, orderQuote.percentChange};
                    priceTextview.setText(String.format("%.2f", currentStockPrice[0]));
                    // This sets the unsigned text first; a negative change already formats with
                    // its own minus sign, e.g. -4 and -1.1 give "-4.00 (-1.10%)".
                    dayPercentageChangeTextview.setText(String.format("%.2f", currentStockPrice[1]) +
                            " (" + String.format("%.2f", currentStockPrice[2]) + "%)");

                    expiryDateTextview.setText(orderQuote.expiryDate);
                    // Only a positive change gets explicit plus signs, e.g. 12.5 and 3.2 give
                    // "+12.50 (+3.20%)"; a zero change keeps the unsigned "0.00 (0.00%)".
                    if (currentStockPrice[1] > 0) {
                        dayPercentageChangeTextview.setText("+" + String.format("%.2f", currentStockPrice[1]) +
                                " (+" + String.format("%.2f", currentStockPrice[2]) + "%)");
                    }
                    // The price colour follows the sign of the change, not the sign of the percent
                    // change.
                    SpotPriceUpdater.applyChangeColor(priceTextview, currentStockPrice[1]);
                    openTextview.setText(String.format("%.2f", orderQuote.openPrice));
                    highTextview.setText(String.format("%.2f", orderQuote.highPrice));
                    lowTextview.setText(String.format("%.2f", orderQuote.lowPrice));
                    prevCloseTextview.setText(String.format("%.2f", orderQuote.closePrice));

                    todaysOpenInterestTextview.setText(AppUtilsKt.formatIndianNumber(orderQuote.openInterest));
                    openInterestChangeTextview.setText(AppUtilsKt.formatSignedInt(orderQuote.getChangeInOpenInterest()));
                    // The runnable posts itself again after 1000 ms, so it keeps running until
                    // removeCallbacks is called. In this class that happens only in onStop and onPause.
                    handler.postDelayed(this, 1000);
                }
            };

            // The first refresh runs as soon as the main looper reaches it; after that the
            // runnable reschedules itself.
            handler.post(refreshRunnable);

            // A second final alias of the same order, used by the cancel and modify listeners.
            final PendingOrder refPendingOrder = pendingOrderInfo;

            this.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for confirmation first; only the "Yes" button changes stored data,
                    // while "NO" just dismisses the dialog.
                    new AlertDialog.Builder(getContext())
                            .setIcon(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.ic_baseline_delete_forever_24)
                            .setTitle("Cancel Order")
                            .setMessage("Are you sure?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // A basket order is wrapped in an ExtendedPosition and deleted
                                    // through OrderStore, together with the basket loaded in
                                    // onCreateView.
                                    if (ViewPendingOrderFragment.this.orderSource.equals("basketOrder")) {
                                        ExtendedPosition extendedOrder = new ExtendedPosition(refPendingOrder);
                                        OrderStore.deleteOrder(
                                                ViewPendingOrderFragment.this.requireContext(), ViewPendingOrderFragment.this.basketInfo, extendedOrder
                                        );
                                    } else {
                                        PendingOrder orderInfo = refPendingOrder;
                                        Context context = ViewPendingOrderFragment.this.getContext();
                                        // The order is deleted from the pending database and that
                                        // store is closed before the cancelled-order database is
                                        // opened.
                                        PendingOrderStore pendingDb = new PendingOrderStore(context, context.getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_pending_order), null, 1);
                                        pendingDb.delete(orderInfo);
                                        pendingDb.close();
                                        // start adding order into cancelled order table
                                        SQLiteOpenHelper cancelledOrder = new PendingOrderDbHelper(
                                                context,
                                                context.getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_cancelled_order),
                                                null,
                                                1
                                        );
                                        try {
                                            SQLiteDatabase db = cancelledOrder.getWritableDatabase();
                                            // The cancelled-order database keeps its rows in a
                                            // table named pending_order, created on first use so
                                            // the insert can succeed on an empty database.
                                            db.execSQL(
                                                    "CREATE TABLE IF NOT EXISTS pending_order (" +
                                                            "sno INTEGER PRIMARY KEY, option_name TEXT, order_price REAL, order_quantity INTEGER" +
                                                            ", order_type TEXT, order_time TEXT, order_date INTEGER, order_nature TEXT)"
                                            );

                                            // sno is left out, so SQLite assigns it as the INTEGER
                                            // PRIMARY KEY rowid.
                                            ContentValues values = new ContentValues();
                                            values.put("option_name", orderInfo.optionName);
                                            values.put("order_price", orderInfo.orderPrice);
                                            values.put("order_quantity", orderInfo.orderQuantity);
                                            values.put("order_type", orderInfo.orderType);
                                            values.put("order_time", orderInfo.orderTime);
                                            values.put("order_date", orderInfo.orderDate);
                                            values.put("order_nature", orderInfo.orderNature);
                                            // A failure while writing the cancelled copy is caught
                                            // and ignored; by then the pending row has already
                                            // been deleted, and navigation back still happens.
                                            db.insert("pending_order", null, values);
                                            db.close();
                                        } catch (Exception e) {
                                        }
                                        // end adding order into cancelled order table
                                        cancelledOrder.close();
                                    }
                                    // Runs after either branch, so the screen closes once the
                                    // order has been removed from its source.
                                    SpotPriceUpdater.navigateBack(ViewPendingOrderFragment.this.requireActivity());
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
            this.modifyOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Basket orders forward both the basket label and code along with the order
                    // keys, matching the arguments this fragment reads in basket mode.
                    if (ViewPendingOrderFragment.this.orderSource.equals("basketOrder")) {

                        FragmentActivity rootActivity = ViewPendingOrderFragment.this.requireActivity();

                        DayEntry basket = ViewPendingOrderFragment.this.basketInfo;
                        PendingOrder order = refPendingOrder;

                        // Navigation is skipped entirely if the order or the basket is null.
                        if (order != null) {
                            if (basket != null) {
                                Bundle args = new Bundle();
                                args.putString("basket_name", basket.label);
                                args.putString("basket_table_name", basket.code);
                                args.putString("option_name", order.optionName);
                                args.putString("order_time", order.orderTime);

                                int actionId = com.calratro.NseIndicesOptionVirtualTrading.R.id.action_viewPendingOrderFragment_to_modifyOrderFragment;
                                int containerId = com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment;

                                Navigation
                                        .findNavController(rootActivity, containerId)
                                        .navigate(actionId, args, null);
                            }
                        }
                    } else {
                        // Pending orders forward only the option name and order time, the two keys
                        // read in non-basket mode.
                        Bundle args = new Bundle();
                        args.putString("option_name", refPendingOrder.optionName);
                        args.putString("order_time", refPendingOrder.orderTime);

                        FragmentActivity rootActivity = ViewPendingOrderFragment.this.requireActivity();

                        int actionId = com.calratro.NseIndicesOptionVirtualTrading.R.id.action_viewPendingOrderFragment_to_modifyOrderFragment;
                        int containerId = com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment;

                        Navigation
                                .findNavController(rootActivity, containerId)
                                .navigate(actionId, args, null);
                    }
                }

            });
        } catch (Exception e) {
        }

        // Lot size comes from the quote snapshot taken in onCreateView, not from the stored order.
        int lotSize = orderQuote.getLotSize();
        this.lotSizeView.setText(String.valueOf(lotSize));
        this.orderNatureView.setText(pendingOrderInfo.orderNature);
        this.orderTypeView.setText(pendingOrderInfo.orderType);
        // The stored order price is shown as Float.toString gives it, without the two-decimal
        // formatting used for the quote.
        this.executedPriceView.setText(Float.toString(pendingOrderInfo.orderPrice));
        try {
            // The stored 24-hour time is reformatted to 12-hour time with an AM/PM marker and
            // upper-cased, e.g. "14:05:09" becomes "02:05:09 PM"; if parsing fails, the view keeps
            // its layout text.
            DateFormat outputFormat = new SimpleDateFormat("hh:mm:ss aa");
            DateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
            this.orderTimeView.setText(outputFormat.format(inputFormat.parse(pendingOrderInfo.orderTime)).toUpperCase());
        } catch (Exception e) {
        }

        // Shows the number of lots: the quantity's absolute value, so sell quantities stored as
        // negatives also count, divided by the lot size with integer division, e.g. -150 with a
        // lot size of 50 gives "3".
        this.totalSizeView.setText(Integer.toString(Math.abs(pendingOrderInfo.orderQuantity) / lotSize));
        // Only "SELL" is shown in red; every other order type is shown in green.
        if (pendingOrderInfo.orderType.equals("SELL")) {
            this.orderTypeView.setTextColor(Color.parseColor("#FF0000"));
        } else {
            this.orderTypeView.setTextColor(Color.parseColor("#008000"));
        }

        return view;
    }

    /**
     * Removes any queued refresh so the self-reposting loop stops while the fragment is not
     * visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * Hides the navigation and upgrade UI through OrderUiUtils, then posts the refresh again to
     * restart the loop that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        OrderUiUtils.hideNavigationAndUpgrade(
                requireActivity()
        );
        handler.post(refreshRunnable);
    }

    /**
     * Same removal as onStop; because the runnable only continues by reposting itself, removing
     * the queued post ends the loop.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }
}
