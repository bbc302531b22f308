/*
 * Shows one executed order next to a live quote for its option contract. The arguments choose the
 * order by option name and order time, and a matching row is read from the executed-order
 * database. Static order fields are filled once in onCreateView. A self-rescheduling Runnable on
 * the main-thread Handler re-reads the contract from OptionChainCache every second to refresh the
 * quote and the running profit or loss. onResume starts that loop, and onPause or onStop remove
 * it, so it runs only while the fragment is in the foreground.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.viewOrder.viewExecutedOrder;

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

import app.assetpack.AppUtilsKt;
import androidx.navigation.Navigation;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import app.database.PendingOrderDatabase;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PendingOrder;
import app.order.ui.OrderUiUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Objects;

import app.market.SpotPriceUpdater;

import app.navigation.NavigateUpClickListener;

public class ViewExecutedOrderFragment extends Fragment {
    /**
     * View references bound in onCreateView; the update Runnable and the lifecycle callbacks reach
     * them through these fields.
     */
    public TextView orderNature, orderType, orderLotSize, orderTotalSize, orderExecutedPrice, orderTimeView, orderPnl, cancelOrderDetails;
    public Runnable updateRunnable = null;
    /**
     * Bound to the main looper, so the posted Runnable may touch views directly.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fallback lookup keys used when the arguments lack either "option_name" or "order_time".
     */
    public String optionName = "NIFTY|15300|CE|10-Mar-2022", orderTime="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_executed_order, container, false);

        Toolbar toolbar = view.findViewById(R.id.myToolBar_watchlist);
        toolbar.setNavigationOnClickListener(new NavigateUpClickListener(this));

        // Retrieve Arguments
        Bundle bundle = getArguments();
        // Both keys must be present; if only one is supplied, neither default is replaced.
        if (bundle != null && bundle.containsKey("option_name") && bundle.containsKey("order_time")) {
            optionName = bundle.getString("option_name");
            orderTime = bundle.getString("order_time");
        }

        // Reading from Database
        PendingOrderDatabase dbHelper = new PendingOrderDatabase(getContext(),
                getResources().getString(R.string.db_executed_order), null, 1);
        // Stays as the no-argument instance when no row matches or the query throws, and the rest
        // of the method reads it either way.
        PendingOrder pendingOrder = new PendingOrder();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try {
            // Fetches every row with no selection, and the loop below filters in Java; cursor
            // column indices follow this projection order, so index 1 is option_name and 5 is
            // order_time.
            Cursor cursor = database.query("pending_order",
                    new String[]{"sno", "option_name", "order_price", "order_quantity", "order_type", "order_time",
                    "order_date", "order_nature"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                // The first row matching both option name and order time wins, and later
                // duplicates are ignored.
                if (optionName.equals(cursor.getString(1)) && orderTime.equals(cursor.getString(5))) {
                    pendingOrder = new PendingOrder(cursor.getString(1), cursor.getFloat(2), cursor.getInt(3),
                            cursor.getString(4), cursor.getString(5), cursor.getLong(6), cursor.getString(7));
                    break;
                }
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            database.close();
        }
        dbHelper.close();

        // Get Stock Details
        OptionQuote contract = OptionChainCache.getInstance().getContract(pendingOrder.optionName);

        orderNature = view.findViewById(R.id.orders_bottom_sheet_order_nature);
        orderType = view.findViewById(R.id.orders_bottom_sheet_order_type);
        orderLotSize = view.findViewById(R.id.orders_bottom_sheet_order_lot_size);
        orderTotalSize = view.findViewById(R.id.orders_bottom_sheet_order_total_size);
        orderExecutedPrice = view.findViewById(R.id.orders_bottom_sheet_order_executed_price);
        orderTimeView = view.findViewById(R.id.orders_bottom_sheet_order_time);
        orderPnl = view.findViewById(R.id.orders_bottom_sheet_order_pnl);

        TextView stockName = view.findViewById(R.id.bottom_sheet_stockName);
        TextView stockPrice = view.findViewById(R.id.bottom_sheet_stockPrice);
        TextView stockPriceChange = view.findViewById(R.id.bottom_sheet_stockPricePercentChange);
        TextView stockExpiryDate = view.findViewById(R.id.bottom_sheet_stockExpiryDate);
        TextView openPrice = view.findViewById(R.id.bottom_sheet_open_price_textview);
        TextView highPrice = view.findViewById(R.id.bottom_sheet_high_price_textview);
        TextView lowPrice = view.findViewById(R.id.bottom_sheet_low_price_textview);
        TextView closePrice = view.findViewById(R.id.bottom_sheet_close_price_textview);
        cancelOrderDetails = view.findViewById(R.id.orders_bottom_sheet_cancel_order_details);
        TextView openInterest = view.findViewById(R.id.bottom_sheet_open_interest_textview);
        TextView changeInOpenInterest = view.findViewById(R.id.bottom_sheet_change_open_interest_textview);
        Button openOptionChain = view.findViewById(R.id.bottom_sheet_open_option_chain);

        openOptionChain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = requireActivity();
                // Reads the contract captured when the view was created, not the one refreshed
                // each tick by the update loop.
                String index = contract.underlying;
                String expiryDate = contract.expiryDate;

                Bundle args = new Bundle();
                args.putString("index", index);
                args.putString("expiry_date", expiryDate);

                Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(
                        R.id.action_viewExecutedOrderFragment_to_viewOptionChainFragment,
                        args,
                        null
                );
            }
        });

        // pendingOrder is reassigned inside the loop, so it cannot be captured by the anonymous
        // Runnable; this final copy can be.
        PendingOrder finalPendingOrder = pendingOrder;
        OptionQuote finalStockDetails = contract;
        try {
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    // Looks up the contract on every tick, so each refresh shows the latest cached
                    // quote for the order's option.
                    OptionQuote contract = OptionChainCache.getInstance().getContract(finalPendingOrder.optionName);

                    stockName.setText(contract.getDisplayName());

                    // Retrieve price and price change from OptionQuote
                    float price = contract.ltp;
                    float priceChange = contract.change;
                    float priceChangePercent = contract.percentChange;

                    stockPrice.setText(String.format("%.2f", price));
                    // Negative values get their minus sign from the format itself; positive values
                    // are rewritten just below with explicit plus signs, e.g. change 2.5 and 1.25%
                    // become "+2.50 (+1.25%)".
                    stockPriceChange.setText(String.format("%.2f", priceChange) + " (" + String.format("%.2f", priceChangePercent) + "%)");

                    stockExpiryDate.setText(contract.expiryDate);

                    if (priceChange > 0) {
                        stockPriceChange.setText(String.format("+%.2f", priceChange) + " (+" + String.format("%.2f", priceChangePercent) + "%)");
                    }

                    SpotPriceUpdater.updateTrendColor(stockPrice, priceChange);

                    openPrice.setText(String.format("%.2f", contract.openPrice));
                    highPrice.setText(String.format("%.2f", contract.highPrice));
                    lowPrice.setText(String.format("%.2f", contract.lowPrice));
                    closePrice.setText(String.format("%.2f", contract.closePrice));
                    openInterest.setText(AppUtilsKt.formatIndianNumber(contract.openInterest));
                    changeInOpenInterest.setText(AppUtilsKt.formatSignedInt(contract.getChangeInOpenInterest()));

                    //Calculating Pnl
                    float pnl;
                    // Any orderType other than "BUY" is priced as a short position. Example: BUY
                    // at 100 with LTP 112.5 and quantity 50 gives (112.5 - 100) * 50 = 625; a SELL
                    // with the same numbers gives -625.
                    if(finalPendingOrder.orderType.equals("BUY")) {
                        pnl = (price - finalPendingOrder.orderPrice) * finalPendingOrder.orderQuantity;
                    } else {
                        pnl = (finalPendingOrder.orderPrice - price) * finalPendingOrder.orderQuantity;
                    }

                    if(pnl > 0){
                        orderPnl.setText(String.format("+%s", AppUtilsKt.formatDecimal(pnl)));
                        orderPnl.setTextColor(Color.parseColor("#008000"));
                    } else if(pnl < 0) {
                        orderPnl.setText(AppUtilsKt.formatDecimal(pnl));
                        orderPnl.setTextColor(Color.parseColor("#FF0000"));
                    } else {
                        // A zero result still gets a "+" prefix but uses its own neutral color
                        // instead of the profit or loss color.
                        orderPnl.setText(String.format("+%s", AppUtilsKt.formatDecimal(pnl)));
                        orderPnl.setTextColor(Color.parseColor("#70000000"));
                    }

                    // Rescheduling from inside run() keeps the loop going until removeCallbacks in
                    // onPause or onStop drops the pending post.
                    handler.postDelayed(this, 1000); // Repeat every second
                }
            };

            cancelOrderDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Counterpart to the hideNavigationAndUpgrade call made in onResume.
                    SpotPriceUpdater.showNavigationAndUpgrade(requireActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lot size comes from the contract looked up at creation time; it is reused below to turn
        // quantity into a lot count.
        int lotSize = finalStockDetails.getLotSize();
        orderLotSize.setText(String.valueOf(lotSize));

        orderNature.setText(pendingOrder.orderNature);
        orderType.setText(pendingOrder.orderType);

        String orderPriceStr = Float.toString(pendingOrder.orderPrice);  //Order Executed Price
        orderExecutedPrice.setText(orderPriceStr);
        // Time different from (HH:mm:ss) to Stand Format hh:mm:ss aa
        try {
            DateFormat inputFormat = new SimpleDateFormat("hh:mm:ss aa");
            DateFormat outputFormat = new SimpleDateFormat("HH:mm:ss");
            // The parse uses outputFormat (24-hour) and the display uses inputFormat (12-hour with
            // marker), so "14:05:09" becomes "02:05:09 PM" in an English locale. On a parse
            // failure the exception is swallowed and the time view keeps its layout text.
            orderTimeView.setText(inputFormat.format(Objects.requireNonNull(outputFormat.parse(pendingOrder.orderTime))).toUpperCase());
        } catch (Exception e){}

        //Calculating Total Lots
        int total_lots;
        // Integer division on the absolute quantity, so a signed quantity still gives a positive
        // count; for example, -150 with a lot size of 50 gives 3, and any remainder is dropped.
        total_lots = Math.abs(pendingOrder.orderQuantity) / lotSize;
        String total_size = Integer.toString(total_lots); //Total Lots Size
        orderTotalSize.setText(total_size);

        // Only an exact "SELL" gets the SELL styling; every other order type falls through to the
        // BUY styling.
        if(pendingOrder.orderType.equals("SELL")){
            cancelOrderDetails.setBackgroundResource(R.drawable.rounded_corner_red_outline);
            cancelOrderDetails.setTextColor(Color.parseColor("#FF0000"));
            orderType.setTextColor(Color.parseColor("#FF0000"));
        } else {
            cancelOrderDetails.setBackgroundResource(R.drawable.rounded_corner_green_outline);
            cancelOrderDetails.setTextColor(Color.parseColor("#008000"));
            orderType.setTextColor(Color.parseColor("#008000"));
        }
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (updateRunnable != null) {
            // Removing the callback stops the one-second loop, because run() only reposts itself
            // when it actually executes.
            handler.removeCallbacks(updateRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
        // onCreateView has already assigned updateRunnable before the first resume, so this post
        // starts the refresh at once; onPause removes it, so each resume starts a single fresh
        // loop rather than stacking a second one.
        handler.post(updateRunnable);
    }
}
