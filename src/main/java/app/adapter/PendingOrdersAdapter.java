/*
 * Shows pending orders in a RecyclerView, one row per PendingOrder in items, held by reference. A
 * full bind fills every field from the order and from its contract in OptionChainCache, building a
 * quote from the name when the cache lacks it. A partial bind merges Bundle payloads and always
 * refreshes the LTP from the named contract. It rewrites name and expiry, quantity, price, type or
 * nature only when their keys are present. The quantity is shown with none of it filled.
 */
package app.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PendingOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PendingOrdersAdapter extends RecyclerView.Adapter<PendingOrdersAdapter.PendingOrderViewHolder> {

    /**
     * The caller's list as given; getItemCount and every bind read it at call time.
     */
    public ArrayList<PendingOrder> items;

    public PendingOrdersAdapter(ArrayList<PendingOrder> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PendingOrderViewHolder holder, int position) {
        // A failure, such as a time that does not parse, is
        // printed. The fields not yet set keep what the recycled row showed.
        try {
            OptionQuote stockOption = OptionChainCache.getInstance().getContract(items.get(position).optionName);
            // A contract missing from the cache still binds, from a quote built from the name
            // alone.
            if (stockOption == null) stockOption = new OptionQuote(items.get(position).optionName);
            String optionsLTP = "LTP " + String.format("%.2f", stockOption.ltp);
            // Pending rows show nothing filled yet: orderQuantity 75 gives "0/75".
            String quantityText =  "0/" + items.get(position).orderQuantity;
            // Float.toString prints 99.5f as "99.5", not to two decimals like the LTP.
            String orderPriceText = Float.toString(items.get(position).orderPrice);

            holder.optionNameText.setText(stockOption.getDisplayName());
            holder.ltpText.setText(optionsLTP);
            holder.quantityText.setText(quantityText);
            holder.orderPriceText.setText(orderPriceText);
            holder.expiryDateText.setText(stockOption.expiryDate);
            holder.typeText.setText(items.get(position).orderType);
            holder.natureText.setText(items.get(position).orderNature);

            // Any other orderType leaves the background the recycled row already had.
            if(items.get(position).orderType.equals("BUY")) {
                holder.typeText.setBackgroundResource(R.drawable.orders_item_buy_button_background);
            } else if(items.get(position).orderType.equals("SELL")) {
                holder.typeText.setBackgroundResource(R.drawable.orders_item_sell_button_background);
            }

            // The stored 24-hour time is reparsed and shown in 12-hour form, e.g. "09:15:00"
            // becomes "09:15:00 AM". toUpperCase puts the marker in capitals whatever case the
            // locale gives.
            SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm:ss aa");
            holder.timeText.setText(outputFormat.format(Objects.requireNonNull(inputFormat.parse(items.get(position).orderTime))).toUpperCase());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PendingOrderViewHolder holder, int position, @NonNull List payloads) {
        // Empty payloads fall back to a full bind. Otherwise every payload is read, a later one's
        // keys over an earlier one's. It must be a Bundle with "option_name", and each other key
        // present updates just its own field.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                Bundle b = (Bundle) payloads.get(0);
                for (int i = 1; i < payloads.size(); i++) b.putAll((Bundle) payloads.get(i));
                // The LTP line is refreshed on every partial bind, whatever other keys arrived,
                // falling back to a name-built quote as in the full bind.
                OptionQuote stockOption = OptionChainCache.getInstance().getContract(b.getString("option_name"));
                if (stockOption == null) stockOption = new OptionQuote(b.getString("option_name"));

                String optionsLTP = "LTP " + String.format("%.2f", stockOption.ltp);
                holder.ltpText.setText(optionsLTP);

                // Only the presence of "not_same" matters, since its value is never read. Name and
                // expiry then come from the quote for "option_name".
                if(b.containsKey("not_same")) {
                    holder.optionNameText.setText(stockOption.getDisplayName());
                    holder.expiryDateText.setText(stockOption.expiryDate);
                }

                if(b.containsKey("order_quantity")) {
                    // The quantity arrives as a String in the payload and keeps the "0/" prefix of
                    // the full bind, e.g. "75" gives "0/75".
                    String quantityText = "0/" + b.getString("order_quantity");
                    holder.quantityText.setText(quantityText);
                }

                if(b.containsKey("order_price")) {
                    holder.orderPriceText.setText(b.getString("order_price"));
                }

                if(b.containsKey("order_type")) {
                    holder.typeText.setText(b.getString("order_type"));
                    // Here every type other than "SELL" gets the buy background, whereas the full
                    // bind changes the background only for "BUY" or "SELL".
                    holder.typeText.setBackgroundResource(b.getString("order_type").equals("SELL") ? R.drawable.orders_item_sell_button_background : R.drawable.orders_item_buy_button_background);
                }

                if(b.containsKey("order_nature")) {
                    holder.natureText.setText(b.getString("order_nature"));
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public PendingOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row_item_pending_orders, parent, false);
        return new PendingOrderViewHolder(view);
    }

    /**
     * Caches the row's views once; the ids are the same ones the executed-orders holder looks up.
     */
    public static class PendingOrderViewHolder extends RecyclerView.ViewHolder {

        public final TextView optionNameText;
        public final TextView typeText;
        public final TextView quantityText;
        public final TextView expiryDateText;
        public final TextView orderPriceText;
        public final TextView ltpText;
        public final TextView timeText;
        public final TextView natureText;

        public PendingOrderViewHolder(@NonNull View itemView) {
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
