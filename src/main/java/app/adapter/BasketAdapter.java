/*
 * Shows a list of baskets in a RecyclerView, one row per basket with its label, creation date,
 * order count and status badge. The constructor pairs each DayEntry with its order count once,
 * through OrderStore, and binding, item count and getItem all read that paired list. Rows are
 * inflated from one layout and held by BasketViewHolder, whose four text views onBindViewHolder
 * fills for each position.
 */
package app.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.assetpack.AppUtilsKt;
import app.basket.OrderStore;
import app.options.DayEntry;

import java.util.ArrayList;

public class BasketAdapter extends RecyclerView.Adapter {

    public ArrayList<Pair<DayEntry, Long>> basketItems;
    public Context context;

    public BasketAdapter(Context context, ArrayList<DayEntry> basketItems) {
        // Counts are fetched once here and kept in the pairs, so the second value of each pair is
        // what a row later shows as its item count.
        this.basketItems = OrderStore.listBasketOrderCounts(context, basketItems);
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row_item_basket, parent, false);
        return new BasketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BasketViewHolder basketViewHolder = (BasketViewHolder) holder;

        try {
            basketViewHolder.nameText.setText(basketItems.get(position).first.label);
            String createdDate = "Created on " + AppUtilsKt.formatCompactDate(this.basketItems.get(position).first.dateNumber);
            basketViewHolder.dateText.setText(createdDate);
            // The count is the pair's second value, so a basket holding 4 orders reads "4 Items".
            String numberOfOrders = String.valueOf(basketItems.get(position).second) + " Items";
            basketViewHolder.countText.setText(numberOfOrders);
            // 0 = created, 1 = running, anything else = closed
            if (this.basketItems.get(position).first.status == 0)
            {
                // Each branch sets text, text colour and background together, because a recycled
                // row would otherwise keep the badge style of the basket it showed before.
                basketViewHolder.statusText.setText("Created");
                basketViewHolder.statusText.setTextColor(basketViewHolder.statusText.getContext().getResources().getColor(R.color.colorLabelOnDark) );
                basketViewHolder.statusText.setBackgroundResource(R.drawable.cancelled_order_background);
            }
            else if (this.basketItems.get(position).first.status == 1) {
                basketViewHolder.statusText.setText("Running");
                basketViewHolder.statusText.setTextColor(basketViewHolder.statusText.getContext().getResources().getColor(R.color.open_position_boarder_color) );
                basketViewHolder.statusText.setBackgroundResource(R.drawable.portfolio_item_position_open_button_background);
            } else {
                basketViewHolder.statusText.setText("Closed");
                basketViewHolder.statusText.setTextColor(basketViewHolder.statusText.getContext().getResources().getColor(R.color.executed_button_border_color) );
                basketViewHolder.statusText.setBackgroundResource(R.drawable.orders_item_executed_button_background);
            }
        }catch (Exception e){
            // Any failure while binding is printed, and the row keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return basketItems.size();
    }

    public static class BasketViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;
        public final TextView dateText;
        public final TextView countText;
        public final TextView statusText;

        public BasketViewHolder(View view) {

            super(view);
            this.nameText = view.findViewById(R.id.basket_name);
            this.dateText = view.findViewById(R.id.create_date);
            this.countText = view.findViewById(R.id.item_count);
            this.statusText = view.findViewById(R.id.basket_status);
        }
    }

    public DayEntry getItem(int index) {
        // Clamps into range: with 5 baskets, index 7 gives 4 and index -2 gives 0. On an empty
        // list the clamp gives 0 and get throws.
        int safeIndex = Math.max(0, Math.min(basketItems.size() - 1, index));
        return this.basketItems.get(safeIndex).first;
    }
}
