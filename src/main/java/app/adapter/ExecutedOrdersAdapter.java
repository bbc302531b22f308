/*
 * Shows executed orders in a RecyclerView, one row per PendingOrder in items. A full bind looks
 * the order's contract up in OptionChainCache by optionName and fills name, LTP, fill quantity,
 * price, expiry, type, nature and a 12-hour time. A Bundle payload refreshes only the LTP line.
 * updateItems diffs the held list against a new one with PlainOrderDiffCallback, dispatches the
 * changes to this adapter, then keeps the new list.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExecutedOrdersAdapter extends RecyclerView.Adapter<ExecutedOrdersAdapter.ExecutedOrderViewHolder> {

    /**
     * Held by reference as given to the constructor or to updateItems; getItemCount and every bind
     * read it at call time.
     */
    public ArrayList<PendingOrder> items;

    public ExecutedOrdersAdapter(ArrayList<PendingOrder> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ExecutedOrderViewHolder holder, int position) {
        try {
            // A failure here, such as a time that does not
            // parse, is printed. The fields not yet set keep what the recycled row showed.
            OptionQuote stockOption = OptionChainCache.getInstance().getContract(items.get(position).optionName);
            // A contract missing from the cache still gets a row, bound from a quote built from
            // the name alone rather than failing on null.
            if (stockOption == null) stockOption = new OptionQuote(items.get(position).optionName);
            String optionsLTP = "LTP " + String.format("%.2f", stockOption.ltp);
            // Executed rows show filled over ordered as the same number on both sides, e.g.
            // orderQuantity 50 gives "50/50".
            String quantityText =  items.get(position).orderQuantity + "/" + items.get(position).orderQuantity;
            // Float.toString keeps the value's own digits, so 120.5f shows as "120.5", not with
            // two decimals like the LTP.
            String orderPriceText = Float.toString(items.get(position).orderPrice);

            holder.optionNameText.setText(stockOption.getDisplayName());
            holder.ltpText.setText(optionsLTP);
            holder.quantityText.setText(quantityText);
            holder.orderPriceText.setText(orderPriceText);
            holder.expiryDateText.setText(stockOption.expiryDate);
            holder.typeText.setText(items.get(position).orderType);
            holder.natureText.setText(items.get(position).orderNature);

            // Any other orderType leaves whatever background the recycled row already had.
            if(items.get(position).orderType.equals("BUY")) {
                holder.typeText.setBackgroundResource(R.drawable.orders_item_buy_button_background);
            } else if(items.get(position).orderType.equals("SELL")) {
                holder.typeText.setBackgroundResource(R.drawable.orders_item_sell_button_background);
            }

            // The stored 24-hour time is reparsed and printed in 12-hour form with a marker, e.g.
            // "14:05:09" becomes "02:05:09 PM" after toUpperCase.
            SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm:ss aa");
            holder.timeText.setText(outputFormat.format(Objects.requireNonNull(inputFormat.parse(items.get(position).orderTime))).toUpperCase());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ExecutedOrderViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                // Only the first payload is read, and it must be a Bundle carrying "option_name".
                // A name not found in the cache ends in the catch below, and the row keeps its old
                // LTP.
                Bundle b = (Bundle) payloads.get(0);
                OptionQuote stockOption = OptionChainCache.getInstance().getContract(b.getString("option_name"));
                String optionsLTP = "LTP " + String.format("%.2f", stockOption.ltp);
                holder.ltpText.setText(optionsLTP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public ExecutedOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row_item_executed_orders, parent, false);
        return new ExecutedOrderViewHolder(view);
    }

    public void updateItems(ArrayList<PendingOrder> items) {
        try {
            // The notify calls from dispatchUpdatesTo go out while this.items is still the old
            // list, and the new list is stored straight after, before the next layout pass rebinds
            // rows. If the diff throws, the old list stays.
            DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new PlainOrderDiffCallback(this.items, items));
            diff.dispatchUpdatesTo(this);
            this.items = items;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static class ExecutedOrderViewHolder extends RecyclerView.ViewHolder {

        public final TextView optionNameText;
        public final TextView typeText;
        public final TextView quantityText;
        public final TextView expiryDateText;
        public final TextView orderPriceText;
        public final TextView ltpText;
        public final TextView timeText;
        public final TextView natureText;

        public ExecutedOrderViewHolder(@NonNull View itemView) {
            super(itemView);

            optionNameText = itemView.findViewById(R.id.order_optionName);
            typeText = itemView.findViewById(R.id.order_type);
            quantityText = itemView.findViewById(R.id.order_quantity);
            expiryDateText = itemView.findViewById(R.id.order_stockExpiryDate);
            orderPriceText = itemView.findViewById(R.id.order_orderPrice);
            ltpText = itemView.findViewById(R.id.order_optionLTP);
            timeText = itemView.findViewById(R.id.order_time);
            natureText = itemView.findViewById(R.id.order_nature_market_limit);
        }
    }
}
