/*
 * Shows a basket's orders and positions. Each row holds two overlaid layouts: a pending-order view
 * for entries whose lotSize is 0 or 3, and a portfolio view for the rest. lotSize acts as the
 * status code and also picks the header text. A full bind reads everything from the
 * ExtendedPosition and its OptionChainCache quote. A payload bind merges the Bundles it receives
 * and redraws from their keys. For open positions with a live quote, both paths write the live
 * price back through setBuyPrice, so later binds without a live quote still show it.
 */
package app.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.assetpack.AppUtilsKt;
import app.market.SpotPriceUpdater;
import app.options.ExtendedPosition;
import app.options.OptionChainCache;
import app.options.OptionQuote;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OrderAdapter extends RecyclerView.Adapter {

    /**
     * Every bind, count and getItem/getOrder call reads this list, which is held by reference, not
     * copied.
     */
    public ArrayList<ExtendedPosition> orders;

    public OrderAdapter(ArrayList<ExtendedPosition> orders) {
        this.orders = orders;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row_item_basket_orders, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only returns OrderViewHolder.
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        // 0 = pending, 3 = cancelled, 1 = open, anything else = closed
        String status = orders.get(position).lotSize == 0 ? "Pending Order" :  orders.get(position).lotSize == 3 ? "Cancelled Order" : orders.get(position).lotSize == 1 ? "Open Position" : "Closed Position";
        // The payload bind repeats this same status mapping, so a changed code has to be changed
        // in both places.
        orderViewHolder.statusText.setText(status);
        if (orders.get(position).lotSize == 0 || orders.get(position).lotSize == 3)
        {
            // The time parse can throw. The catch prints the error and leaves
            // the rest of the row as last set.
            try {
                // INVISIBLE rather than GONE keeps the hidden layout's space, so both layouts stay
                // in the row and only one shows.
                orderViewHolder.pendingOrderView.setVisibility(View.VISIBLE);
                orderViewHolder.portfolioView.setVisibility(View.INVISIBLE);
                // With no cache entry for the option, a quote built from the name alone is used so
                // the row still binds.
                OptionQuote optionQuote = OptionChainCache.getInstance().getContract(orders.get(position).optionName);
                if (optionQuote == null) optionQuote = new OptionQuote(orders.get(position).optionName);

                float op = orders.get(position).buyPrice;
                // Without a live quote, the entry's buyPrice is shown instead: buyPrice 85.25 with
                // a quote that is not live reads "LTP 85.25".
                String ltp = "LTP " + String.format("%.2f", optionQuote.isLive ? optionQuote.ltp : op);
                // Nothing is filled for pending and cancelled entries, so a quantity of 75 reads
                // "0/75".
                String quantity = "0/" + orders.get(position).orderQuantity;
                String orderPrice = Float.toString(orders.get(position).orderPrice);

                orderViewHolder.optionNameText.setText(optionQuote.getDisplayName());
                orderViewHolder.ltpText.setText(ltp);
                orderViewHolder.quantityText.setText(quantity);
                orderViewHolder.priceText.setText(orderPrice);
                orderViewHolder.expiryText.setText(optionQuote.expiryDate);
                orderViewHolder.typeText.setText(orders.get(position).orderType);
                orderViewHolder.natureText.setText(orders.get(position).orderNature);
                // Only BUY and SELL pick a background; any other type keeps the one left from the
                // view's earlier use.
                if (this.orders.get(position).orderType.equals("BUY")) {
                    orderViewHolder.typeText.setBackgroundResource(R.drawable.orders_item_buy_button_background);
                } else if (this.orders.get(position).orderType.equals("SELL")) {
                    orderViewHolder.typeText.setBackgroundResource(R.drawable.orders_item_sell_button_background);
                }
                DateFormat format = new SimpleDateFormat("hh:mm:ss aa");
                DateFormat format2 = new SimpleDateFormat("HH:mm:ss");
                // The stored 24-hour time is reprinted in 12-hour form, so "09:15:00" becomes
                // "09:15:00 AM" in an English locale. An unparsable time throws before the nature
                // colour below is set.
                orderViewHolder.timeText.setText(format.format(Objects.requireNonNull(format2.parse(orders.get(position).orderTime))).toUpperCase());
                // The nature badge colour depends on whether the order is pending (0) or cancelled
                // (3); other codes never reach this branch.
                if (orders.get(position).lotSize == 0) {
                    orderViewHolder.natureText.setTextColor(orderViewHolder.natureText.getContext().getResources().getColor(R.color.open_position_boarder_color) );
                    orderViewHolder.natureText.setBackgroundResource(R.drawable.portfolio_item_position_open_button_background);
                }
                else if (orders.get(position).lotSize == 3){
                    orderViewHolder.natureText.setTextColor(orderViewHolder.natureText.getContext().getResources().getColor(R.color.colorLabelOnDark) );
                    orderViewHolder.natureText.setBackgroundResource(R.drawable.cancelled_order_background);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else
        {
            // On the positions path the portfolio layout is shown and the pending-order layout
            // hidden. This is done outside the try, so the switch happens even if binding fails.
            orderViewHolder.pendingOrderView.setVisibility(View.INVISIBLE);
            orderViewHolder.portfolioView.setVisibility(View.VISIBLE);
            try {
                OptionQuote optionQuote = OptionChainCache.getInstance().getContract(orders.get(position).optionName);
                if (optionQuote == null) optionQuote = new OptionQuote(orders.get(position).optionName);

                float op = orders.get(position).buyPrice;
                // Only open positions with a live quote update the entry. op was read before this,
                // but the LTP text below then uses the live ltp, so the two agree.
                if (optionQuote.isLive && orders.get(position).lotSize == 1)
                {
                    // Writing the live price into the entry is what lets a later bind without a
                    // live quote show the last price seen.
                    orders.get(position).setBuyPrice(optionQuote.ltp);
                }
                String ltp;
                // Shows the live ltp when there is one; otherwise it shows the stored buyPrice,
                // which an earlier live bind may have set.
                ltp = "LTP " + String.format("%.2f", !optionQuote.isLive ? op : optionQuote.ltp);

                orderViewHolder.portfolioOptionNameText.setText(optionQuote.getDisplayName());
                orderViewHolder.portfolioLtpText.setText(ltp);
                String quantity;
                // The sign of getNetQuantity picks the badge below: positive uses the buy
                // background, negative the sell one, and zero a neutral one.
                quantity = Integer.toString(orders.get(position).getNetQuantity()) + " Qty.";
                orderViewHolder.portfolioQuantityText.setText(quantity);

                // In this layout the entry's orderPrice is shown as the average price.
                String avgPrice = "Avg. " +  AppUtilsKt.formatDecimal(orders.get(position).orderPrice);
                orderViewHolder.avgPriceText.setText(avgPrice);
                orderViewHolder.portfolioExpiryText.setText(optionQuote.expiryDate);
                if (this.orders.get(position).getNetQuantity() > 0) {
                    orderViewHolder.portfolioQuantityText.setBackgroundResource(R.drawable.orders_item_buy_button_background);
                } else if (this.orders.get(position).getNetQuantity() < 0) {
                    orderViewHolder.portfolioQuantityText.setBackgroundResource(R.drawable.orders_item_sell_button_background);
                } else {
                    orderViewHolder.portfolioQuantityText.setBackgroundResource(R.drawable.portfolio_zero_quantity_button_background);
                }
                // In this path lotSize 1 is the only open code; every other code that reaches
                // here, such as 2, is treated as closed.
                if (this.orders.get(position).lotSize == 1)
                {
                    orderViewHolder.positionStatusText.setText("Open");
                    orderViewHolder.positionStatusText.setTextColor(orderViewHolder.positionStatusText.getContext().getResources().getColor(R.color.open_position_boarder_color) );
                    orderViewHolder.positionStatusText.setBackgroundResource(R.drawable.portfolio_item_position_open_button_background);
                    // Cleared for open positions, so a recycled row that showed a closed position
                    // drops its exit text.
                    orderViewHolder.exitPriceText.setText("");
                }
                else
                {
                    orderViewHolder.positionStatusText.setText("Closed");
                    orderViewHolder.positionStatusText.setTextColor(orderViewHolder.positionStatusText.getContext().getResources().getColor(R.color.executed_button_border_color) );
                    orderViewHolder.positionStatusText.setBackgroundResource(R.drawable.orders_item_executed_button_background);
                    // A closed position shows stopLoss as its exit price.
                    String exitPrice = "Exited at: " +  AppUtilsKt.formatDecimal(orders.get(position).stopLoss);
                    orderViewHolder.exitPriceText.setText(exitPrice);
                }

                // P&L is profit plus margin: profit 150.0 and margin -40.0 give 110.0, shown with
                // a leading "+". Zero and negative values get no sign added here.
                float pnl = (orders.get(position).profit + orders.get(position).margin);
                String pnlValue =  AppUtilsKt.formatDecimal(pnl);
                orderViewHolder.pnlText.setText(pnlValue);
                if (pnl > 0)
                {
                    orderViewHolder.pnlText.setText(String.format("+%s",pnlValue));
                }
                // setChangeColor receives the summed P&L, the same value whose sign decided the
                // "+" prefix.
                SpotPriceUpdater.setChangeColor(orderViewHolder.pnlText, pnl);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {

        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        // Empty payloads mean a full rebind. Otherwise the header and layout choice are redone,
        // and only the fields the payload names are refreshed.
        if (payloads.isEmpty()) {
            onBindViewHolder(orderViewHolder, position);
        } else {

            String status = orders.get(position).lotSize == 0 ? "Pending Order" :  orders.get(position).lotSize == 3 ? "Cancelled Order" : orders.get(position).lotSize == 1 ? "Open Position" : "Closed Position";
            orderViewHolder.statusText.setText(status);
            // Status and layout are re-derived from lotSize on every payload bind rather than
            // taken from the payload.
            if (this.orders.get(position).lotSize == 0 || this.orders.get(position).lotSize == 3)
            {
                orderViewHolder.pendingOrderView.setVisibility(View.VISIBLE);
                orderViewHolder.portfolioView.setVisibility(View.INVISIBLE);
                try {
                    Bundle bundle = (Bundle) payloads.get(0);
                    // Every later payload is merged into the first Bundle, so a key present in
                    // several payloads takes its value from the last one.
                    for (int i = 1; i < payloads.size(); i++) bundle.putAll((Bundle) payloads.get(i));
                    // Pending rows look the quote up by the entry's own optionName, unlike the
                    // portfolio path below, which uses the bundle's option_name.
                    OptionQuote optionQuote = OptionChainCache.getInstance().getContract(orders.get(position).optionName);
                    if (optionQuote == null) optionQuote = new OptionQuote(orders.get(position).optionName);
                    float op = orders.get(position).buyPrice;
                    String ltp = "LTP " + String.format("%.2f", !optionQuote.isLive ? op : optionQuote.ltp);
                    orderViewHolder.ltpText.setText(ltp);
                    // not_same is only checked for presence; when it is set, name and expiry are
                    // redrawn from the quote.
                    if (bundle.containsKey("not_same")) {
                        orderViewHolder.optionNameText.setText(optionQuote.getDisplayName());
                        orderViewHolder.expiryText.setText(optionQuote.expiryDate);
                    }
                    // Each order_* key carries a ready-made string. A key absent from the merged
                    // Bundle leaves its field as last bound.
                    if (bundle.containsKey("order_quantity")) {
                        String quantity = "0/" + bundle.getString("order_quantity");
                        orderViewHolder.quantityText.setText(quantity);
                    }
                    if (bundle.containsKey("order_price")) {
                        orderViewHolder.priceText.setText(bundle.getString("order_price"));
                    }
                    if (bundle.containsKey("order_type")) {
                        orderViewHolder.typeText.setText(bundle.getString("order_type"));
                    }
                    if (bundle.containsKey("order_nature")) {
                        orderViewHolder.natureText.setText(bundle.getString("order_nature"));
                    }
                    // The nature colour is re-applied on each payload bind, even when no
                    // order_nature key arrives.
                    if (orders.get(position).lotSize == 0) {
                        orderViewHolder.natureText.setTextColor(orderViewHolder.natureText.getContext().getResources().getColor(R.color.open_position_boarder_color) );
                        orderViewHolder.natureText.setBackgroundResource(R.drawable.portfolio_item_position_open_button_background);
                    }
                    else if (orders.get(position).lotSize == 3){
                        orderViewHolder.natureText.setTextColor(orderViewHolder.natureText.getContext().getResources().getColor(R.color.colorLabelOnDark) );
                        orderViewHolder.natureText.setBackgroundResource(R.drawable.cancelled_order_background);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            else
            {
                orderViewHolder.pendingOrderView.setVisibility(View.INVISIBLE);
                orderViewHolder.portfolioView.setVisibility(View.VISIBLE);
                try {
                    Bundle bundle = (Bundle) payloads.get(0);
                    for (int i = 1; i < payloads.size(); i++) bundle.putAll((Bundle) payloads.get(i));
                    // The quote comes from the bundle's option_name. When the cache has no entry
                    // for it, a quote built from that name is used.
                    OptionQuote optionQuote = OptionChainCache.getInstance().getContract(bundle.getString("option_name"));
                    if (optionQuote == null) optionQuote = new OptionQuote(bundle.getString("option_name"));

                    // Bundle.getFloat gives 0 for a missing key, so a payload without netPrice
                    // shows an average of 0.
                    float avgPrice = bundle.getFloat("netPrice");
                    float op = orders.get(position).buyPrice;
                    if (optionQuote.isLive && orders.get(position).lotSize == 1)
                    {
                        orders.get(position).setBuyPrice(optionQuote.ltp);
                        // op is updated too, so the LTP text matches the price just written into
                        // the entry.
                        op = optionQuote.ltp;
                    }
                    if (bundle.containsKey("not_same")) {
                        orderViewHolder.portfolioOptionNameText.setText(optionQuote.getDisplayName());
                        orderViewHolder.portfolioExpiryText.setText(optionQuote.expiryDate);
                    }
                    String ltp = "LTP " +  AppUtilsKt.formatDecimal(op);
                    orderViewHolder.portfolioLtpText.setText(ltp);
                    // The quantity text comes from the bundle's netQuantity, while the badge
                    // colour below comes from the entry's getNetQuantity.
                    String quantity = Integer.toString(bundle.getInt("netQuantity")) + " Qty.";
                    orderViewHolder.portfolioQuantityText.setText(quantity);
                    String averagePrice = "Avg. " +  AppUtilsKt.formatDecimal(avgPrice);
                    orderViewHolder.avgPriceText.setText(averagePrice);
                    if (this.orders.get(position).getNetQuantity() > 0) {
                        orderViewHolder.portfolioQuantityText.setBackgroundResource(R.drawable.orders_item_buy_button_background);
                    } else if (this.orders.get(position).getNetQuantity() < 0) {
                        orderViewHolder.portfolioQuantityText.setBackgroundResource(R.drawable.orders_item_sell_button_background);
                    } else {
                        orderViewHolder.portfolioQuantityText.setBackgroundResource(R.drawable.portfolio_zero_quantity_button_background);
                    }
                    if (this.orders.get(position).lotSize == 1)
                    {
                        orderViewHolder.positionStatusText.setText("Open");
                        orderViewHolder.positionStatusText.setTextColor(orderViewHolder.positionStatusText.getContext().getResources().getColor(R.color.open_position_boarder_color) );
                        orderViewHolder.positionStatusText.setBackgroundResource(R.drawable.portfolio_item_position_open_button_background);
                    }
                    else
                    {
                        orderViewHolder.positionStatusText.setText("Closed");
                        orderViewHolder.positionStatusText.setTextColor(orderViewHolder.positionStatusText.getContext().getResources().getColor(R.color.executed_button_border_color) );
                        orderViewHolder.positionStatusText.setBackgroundResource(R.drawable.orders_item_executed_button_background);
                        String exitPrice = "Exited at: " + AppUtilsKt.formatDecimal(orders.get(position).stopLoss);
                        orderViewHolder.exitPriceText.setText(exitPrice);
                    }
                    // Here P&L is optionPNL plus realisedPNL from the bundle, not profit plus
                    // margin from the entry. For example, optionPNL 60.0 and realisedPNL 25.5 give
                    // a "+" before the formatted 85.5.
                    float pnl = (bundle.getFloat("optionPNL") + bundle.getFloat("realisedPNL"));
                    String pnlValue =  AppUtilsKt.formatDecimal(pnl);
                    orderViewHolder.pnlText.setText(pnlValue);
                    if (pnl > 0)
                    {
                        orderViewHolder.pnlText.setText(String.format("+%s",pnlValue));
                    }
                    // The colour follows the bundle-based P&L just computed.
                    SpotPriceUpdater.setChangeColor(orderViewHolder.pnlText, pnl);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /** Clamps the index into the list, like BasketAdapter.getItem. */
    public ExtendedPosition getItem(int index) {
        // With 3 orders, index 5 gives 2 and -1 gives 0. An empty list still throws, because the
        // clamp yields 0.
        return orders.get(Math.max(0, Math.min(orders.size() - 1, index)));
    }

    /**
     * Caches the views of both layouts in a row; the pending fields and the portfolio fields are
     * looked up once here.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout pendingOrderView;
        public final ConstraintLayout portfolioView;
        public final TextView statusText;
        public final TextView optionNameText;
        public final TextView typeText;
        public final TextView quantityText;
        public final TextView expiryText;
        public final TextView priceText;
        public final TextView ltpText;
        public final TextView timeText;
        public final TextView natureText;
        public final TextView portfolioQuantityText;
        public final TextView avgPriceText;
        public final TextView pnlText;
        public final TextView portfolioOptionNameText;
        public final TextView portfolioExpiryText;
        public final TextView portfolioLtpText;
        public final TextView exitPriceText;
        public final TextView positionStatusText;

        public OrderViewHolder(View view) {
            super(view);
            pendingOrderView = view.findViewById(R.id.pending_order_view);
            portfolioView = view.findViewById(R.id.portfolio_view);
            statusText = view.findViewById(R.id.basket_status);
            optionNameText = view.findViewById(R.id.order_optionName);
            typeText = view.findViewById(R.id.order_type);
            quantityText = view.findViewById(R.id.order_quantity);
            expiryText = view.findViewById(R.id.order_stockExpiryDate);
            priceText = view.findViewById(R.id.order_orderPrice);
            ltpText = view.findViewById(R.id.order_optionLTP);
            timeText = view.findViewById(R.id.order_time);
            natureText = view.findViewById(R.id.order_nature_market_limit);

            portfolioQuantityText = view.findViewById(R.id.portfolio_item_quantity);
            avgPriceText = view.findViewById(R.id.portfolio_item_avgPrice);
            pnlText = view.findViewById(R.id.portfolio_item_optionPNL);
            portfolioOptionNameText = view.findViewById(R.id.portfolio_item_optionName);
            portfolioExpiryText = view.findViewById(R.id.portfolio_item_optionExpiry);
            portfolioLtpText = view.findViewById(R.id.portfolio_item_optionLTP);
            exitPriceText = view.findViewById(R.id.portfolio_item_exit_price);
            positionStatusText = view.findViewById(R.id.Position_status);
        }
    }

    public ExtendedPosition getOrder(int index) {
        // Clamps only from above: with 4 orders, index 9 reads element 3, while a negative index
        // is passed to get as is.
        int safeIndex = Math.min(this.orders.size() - 1, index);
        return this.orders.get(safeIndex);
    }
}
