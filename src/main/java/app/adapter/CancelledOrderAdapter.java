/*
 * Lists cancelled orders in a RecyclerView. Each row shows the contract name, expiry and last
 * traded price from the shared OptionChainCache, together with the order's own side, type, price,
 * quantity and time. A full bind fills every field, while a bind with a payload only refreshes the
 * LTP text for the option named in that payload. updateOrders replaces the list and lets DiffUtil
 * with PlainOrderDiffCallback work out which rows to insert, remove, move or change; every bind
 * and count call reads that list field.
 */
package app.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PendingOrder;
import teltalio.PlainOrderDiffCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CancelledOrderAdapter extends RecyclerView.Adapter {

    public ArrayList<PendingOrder> cancelledOrders;

    public CancelledOrderAdapter(ArrayList<PendingOrder> cancelledOrders) {
        this.cancelledOrders = cancelledOrders;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row_item_cancelled_orders, parent, false);
        return new CancelledOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CancelledOrderViewHolder cancelledOrderViewHolder = (CancelledOrderViewHolder) holder;

        try {
            // When the cache has no quote for this option, a quote built from the name alone is
            // used so the row still binds.
            OptionQuote optionQuote = OptionChainCache.getInstance().getContract(cancelledOrders.get(position).optionName);
            if (optionQuote == null) optionQuote = new OptionQuote(cancelledOrders.get(position).optionName);

            // Two decimals in the default locale, so an ltp of 120.5 reads "LTP 120.50".
            String ltp = "LTP " + String.format("%.2f", optionQuote.ltp);
            // A cancelled order filled nothing, so 50 reads "0/50".
            String quantity = "0/" + this.cancelledOrders.get(position).orderQuantity;
            // Float.toString gives the shortest form, so 120.5 shows as "120.5", unlike the
            // two-decimal LTP.
            String orderPrice = Float.toString(this.cancelledOrders.get(position).orderPrice);

            cancelledOrderViewHolder.optionNameText.setText(optionQuote.getDisplayName());
            cancelledOrderViewHolder.ltpText.setText(ltp);
            cancelledOrderViewHolder.quantityText.setText(quantity);
            cancelledOrderViewHolder.priceText.setText(orderPrice);
            cancelledOrderViewHolder.expiryText.setText(optionQuote.expiryDate);
            cancelledOrderViewHolder.typeText.setText(this.cancelledOrders.get(position).orderType);
            cancelledOrderViewHolder.natureText.setText(this.cancelledOrders.get(position).orderNature);
            // Only BUY and SELL change the background; any other type keeps the background from
            // the view's earlier use.
            if (this.cancelledOrders.get(position).orderType.equals("BUY")) {
                cancelledOrderViewHolder.typeText.setBackgroundResource(R.drawable.orders_item_buy_button_background);
            } else if (this.cancelledOrders.get(position).orderType.equals("SELL")) {
                cancelledOrderViewHolder.typeText.setBackgroundResource(R.drawable.orders_item_sell_button_background);
            }
            // Order time is stored in 24-hour "HH:mm:ss" form. It is parsed with format2 and
            // reprinted in 12-hour form, so "14:05:09" becomes "02:05:09 PM" in an English locale.
            // A time that does not parse throws, and the catch prints it.
            DateFormat format = new SimpleDateFormat("hh:mm:ss aa");
            DateFormat format2 = new SimpleDateFormat("HH:mm:ss");
            cancelledOrderViewHolder.timeText.setText(format.format(Objects.requireNonNull(format2.parse(this.cancelledOrders.get(position).orderTime))).toUpperCase());
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {

        CancelledOrderViewHolder cancelledOrderViewHolder = (CancelledOrderViewHolder) holder;

        // An empty payload list means a full rebind. Otherwise the first payload is taken as a
        // Bundle carrying the option name, and only the LTP line is redrawn.
        if (payloads.isEmpty()) {
            onBindViewHolder(cancelledOrderViewHolder, position);
        } else {
            try {
                Bundle bundle = (Bundle) payloads.get(0);
                // There is no fallback quote on this path: a missing cache entry throws when ltp
                // is read, the catch prints it and the old LTP text stays.
                OptionQuote optionQuote = OptionChainCache.getInstance().getContract(bundle.getString("option_name"));
                String ltp = "LTP " + String.format("%.2f", optionQuote.ltp);
                cancelledOrderViewHolder.ltpText.setText(ltp);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return cancelledOrders.size();
    }

    public static class CancelledOrderViewHolder extends RecyclerView.ViewHolder {

        public final TextView optionNameText;
        public final TextView typeText;
        public final TextView quantityText;
        public final TextView expiryText;
        public final TextView priceText;
        public final TextView ltpText;
        public final TextView timeText;
        public final TextView natureText;

        public CancelledOrderViewHolder(View view) {
            super(view);
            this.optionNameText = view.findViewById(R.id.order_optionName);
            this.typeText = view.findViewById(R.id.order_type);
            this.quantityText = view.findViewById(R.id.order_quantity);
            this.expiryText = view.findViewById(R.id.order_stockExpiryDate);
            this.priceText = view.findViewById(R.id.order_orderPrice);
            this.ltpText = view.findViewById(R.id.order_optionLTP);
            this.timeText = view.findViewById(R.id.order_time);
            this.natureText = view.findViewById(R.id.order_nature_market_limit);
        }
    }

    public void updateOrders(ArrayList<PendingOrder> orders) {

        try {
            // The diff compares the list currently shown with the new one, and the notifications
            // are sent before the field is swapped. If anything throws, the old list is kept.
            PlainOrderDiffCallback callback = new PlainOrderDiffCallback(this.cancelledOrders, orders);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
            result.dispatchUpdatesTo(this);
            this.cancelledOrders = orders;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
