/*
 * Shows one cancelled order together with a live quote for its option contract. onCreateView reads
 * option_name and order_time from the arguments and scans the pending_order table of the
 * cancelled-order database for the first row matching both. It then looks the contract up in the
 * OptionChainCache singleton and fills the order fields once. Market fields are rewritten by
 * priceRefresher, a Runnable on the main-thread handler that reposts itself every second. onResume
 * starts that loop, and onPause and onStop remove it, so it runs only while the fragment is in the
 * foreground.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.viewOrder.viewCancelledOrder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Objects;

import app.listeners.CancelledOrderClickListener;

import app.market.SpotPriceUpdater;

import app.options.OptionQuote;
import app.options.PendingOrder;
import app.options.OptionChainCache;

import app.database.PendingOrderDbHelper;

import app.order.ui.OrderUiUtils;

public class ViewCancelledOrderFragment extends Fragment {

    public TextView orderNature;
    public TextView orderType;
    public TextView lotSize;
    public TextView totalSize;
    public TextView executedPrice;
    public TextView orderTimeView;
    public TextView cancelOrderDetails;
    /**
     * Built in onCreateView, which runs before onResume posts it, and removed by the pause and
     * stop hooks only when non-null.
     */
    public Runnable priceRefresher = null;
    /**
     * Bound to the main looper so the refresher may touch views directly from its run method.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Default contract key, kept unless the arguments carry both keys read below.
     */
    public String optionName = "NIFTY|15300|CE|10-Mar-2022";
    /**
     * Empty by default, so without arguments only a row whose order_time is an empty string can
     * match.
     */
    public String orderTime = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_view_cancelled_order, container,
                false);

        Toolbar toolbar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        toolbar.setNavigationOnClickListener(new CancelledOrderClickListener(this));

        // Reading the bundle
        if(getArguments() != null){
            // Both keys must be present; with only one, both fields keep their defaults.
            if(getArguments().containsKey("option_name")
                    && getArguments().containsKey("order_time")){
                optionName = getArguments().getString("option_name");
                orderTime = getArguments().getString("order_time");
            }
        }

        // Opening the cancelled order db
        final String DB_NAME = getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_cancelled_order);
        // The cancelled-order database is opened through the pending-order helper, version 1 and
        // no cursor factory, so it is read as a pending_order table.
        PendingOrderDbHelper pendingOrderDbHelper = new PendingOrderDbHelper(getContext(),
                DB_NAME, null, 1);

        // Fetching the cancelled order info based on [option_name] and [order_time]
        final String optionNameValue = optionName;
        final String orderTimeValue = orderTime;
        // Starts as an empty order so later code has an object even when no row matches.
        PendingOrder cancelledOrder = new PendingOrder();
        SQLiteDatabase sqLiteDatabase = pendingOrderDbHelper.getReadableDatabase();
        try {
            // All rows are fetched unfiltered and matched in Java; column indexes follow the
            // projection, so 1 is option_name and 5 is order_time.
            Cursor cursor = sqLiteDatabase.query(
                    "pending_order",
                    new String []{"sno", "option_name", "order_price",
                            "order_quantity", "order_type", "order_time",
                            "order_date", "order_nature"},
                    null, null, null, null, null);
            while (cursor.moveToNext()){
                String option_name = cursor.getString(1);
                String order_time = cursor.getString(5);
                if(optionNameValue.equals(option_name) &&
                        orderTimeValue.equals(order_time)){
                    // Columns 1 to 7 map to the constructor in projection order; sno at index 0 is
                    // not passed.
                    cancelledOrder = new PendingOrder(
                            cursor.getString(1),
                            cursor.getFloat(2),
                            cursor.getInt(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getLong(6),
                            cursor.getString(7)
                    );
                    // Stops at the first hit, so duplicate rows with the same name and time
                    // resolve to whichever the cursor returns first.
                    break;
                }
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the database is still closed and the default empty order is kept.
            sqLiteDatabase.close();
        }
        pendingOrderDbHelper.close();
        // A final copy is needed because cancelledOrder is reassigned above and the anonymous
        // Runnable below can capture only effectively final locals.
        final PendingOrder orderForRefresh = cancelledOrder;

        // Fetching the quote from the option chain cache
        OptionQuote quote = OptionChainCache.getInstance().getContract(orderForRefresh.optionName);

        // Initialising all the views
        orderNature = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_order_nature);
        orderType = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_order_type);
        lotSize = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_order_lot_size);
        totalSize = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_order_total_size);
        executedPrice = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_order_executed_price);
        orderTimeView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_order_time);

        // Views updated by the market data refresher
        final TextView stockName = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockName);
        final TextView stockPrice = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockPrice);
        final TextView stockPriceChange = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockPricePercentChange);
        final TextView stockExpiryDate = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockExpiryDate);
        final TextView openPrice = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_price_textview);
        final TextView highPrice = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_high_price_textview);
        final TextView lowPrice = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_low_price_textview);
        final TextView closePrice = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_close_price_textview);
        cancelOrderDetails = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_bottom_sheet_cancel_order_details);

        final TextView openInterest = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_interest_textview);
        final TextView changeOpenInterest = view.findViewById(
                com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_change_open_interest_textview);

        // Initialising the view option chain button listener
        Button viewOptionChainButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_option_chain);
        // The click reads the quote captured when the view was created, passing its underlying and
        // expiry under the keys "index" and "expiry_date".
        viewOptionChainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FragmentActivity activity = requireActivity();
                final String indexName = quote.underlying;
                final String expiryDate = quote.expiryDate;
                Bundle optionChainBundle = new Bundle();
                optionChainBundle.putString("index", indexName);
                optionChainBundle.putString("expiry_date", expiryDate);
                Navigation
                        .findNavController(activity, com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment)
                        .navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_viewCancelledOrderFragment_to_viewOptionChainFragment,
                        optionChainBundle, null);
            }
        });
        try{
            priceRefresher = new Runnable() {
                @Override
                public void run() {
                    // The contract is looked up again on every tick, so each run shows the cache's
                    // current values.
                    OptionQuote quote_ = OptionChainCache.getInstance()
                            .getContract(orderForRefresh.optionName);
                    stockName.setText(quote_.getDisplayName());
                    // Index 0 is the last traded price, 1 the absolute change, 2 the percent
                    // change.
                    float[] priceData = new float[]{quote_.ltp, quote_.change, quote_.percentChange};
                    stockPrice.setText(String.format("%.2f", priceData[0]));
                    stockPriceChange.setText(String.format("%.2f", priceData[1])
                            + " ("+String.format("%.2f", priceData[2])+"%)");
                    stockExpiryDate.setText(quote_.expiryDate);
                    // Positive changes get explicit plus signs: a change of 12.5 at 1.2 percent
                    // shows "+12.50 (+1.20%)". Negative values keep the minus sign from the
                    // format, and zero stays "0.00 (0.00%)".
                    if(priceData[1]>0){
                        stockPriceChange.setText(String.format("+%.2f", priceData[1])
                                + " (+"+String.format("%.2f", priceData[2])+"%)");
                    }
                    // The price colour is chosen from the change value, not from the percent.
                    SpotPriceUpdater.setChangeColor(stockPrice, priceData[1]);
                    openPrice.setText(String.format("%.2f", quote_.openPrice));
                    highPrice.setText(String.format("%.2f", quote_.highPrice));
                    lowPrice.setText(String.format("%.2f", quote_.lowPrice));
                    closePrice.setText(String.format("%.2f", quote_.closePrice));

                    openInterest.setText(AppUtilsKt.formatIndianNumber(quote_.openInterest));
                    changeOpenInterest.setText(AppUtilsKt.formatSignedInt(quote_.getChangeInOpenInterest()));

                    // Running the updater every second
                    handler.postDelayed(this, 1000);
                }
            };
            // Tapping the cancel-details label hands the activity to SpotPriceUpdater to open the
            // details.
            cancelOrderDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpotPriceUpdater.openCancelOrderDetails(requireActivity());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // Filling all the views in the bottom sheet
        int lotSizeValue = quote.getLotSize();
        // The lot size comes from the cached contract, not from the stored order.
        lotSize.setText(String.valueOf(lotSizeValue));
        orderNature.setText(orderForRefresh.orderNature);
        orderType.setText(orderForRefresh.orderType);
        // Printed with Float.toString rather than two decimals, so 102.5 shows as "102.5".
        executedPrice.setText(Float.toString(orderForRefresh.orderPrice));
        // The stored 24-hour time is parsed with HH:mm:ss and reformatted in 12-hour form:
        // "14:05:09" becomes "02:05:09 PM". Both formats use the default locale, and upper-casing
        // fixes the case of the marker.
        try {
            DateFormat inputFormat =
                    new SimpleDateFormat("hh:mm:ss aa");
            DateFormat originalFormat =
                    new SimpleDateFormat("HH:mm:ss");
            orderTimeView.setText(inputFormat.format(Objects
                    .requireNonNull(originalFormat.parse(orderForRefresh.orderTime)))
                    .toUpperCase());
        } catch (Exception e) {
            // The time is left empty when it cannot be parsed
        }
        // Total size counts lots: the absolute quantity divided by the lot size with integer
        // division, so -150 with a lot size of 50 gives 3, and 160 gives 3 as well.
        totalSize.setText(Integer.toString(
                Math.abs(orderForRefresh.orderQuantity) / lotSizeValue));

        // Changing the color of the options based on the order type
        if(orderForRefresh.orderType.equals("SELL")){
            // Case 1:- Sell
            cancelOrderDetails.setBackgroundResource(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.rounded_corner_red_outline);
            // Only the exact string "SELL" takes the red styling; every other order type falls
            // through to green.
            cancelOrderDetails.setTextColor(Color.parseColor("#FF0000"));
            orderType.setTextColor(Color.parseColor("#FF0000"));
        } else{
            // Case 2:- Buy
            cancelOrderDetails.setBackgroundResource(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.rounded_corner_green_outline);
            cancelOrderDetails.setTextColor(Color.parseColor("#008000"));
            orderType.setTextColor(Color.parseColor("#008000"));
        }

        // Return the view
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also removed here, so no tick stays queued on the main looper after the fragment stops.
        if(priceRefresher != null){
            handler.removeCallbacks(priceRefresher);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume, since other screens may show the navigation again.
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
        // Posting runs the first update at once; each run then schedules the next one a second
        // later.
        handler.post(priceRefresher); // Start the runner
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the queued callback ends the loop, because each tick is the only thing that
        // schedules the next.
        if(priceRefresher != null){
            handler.removeCallbacks(priceRefresher);
        }
    }

}
