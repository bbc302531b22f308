/*
 * Shows the user's option positions in a RecyclerView, one row per PortfolioPosition, with last
 * traded price, net quantity, average price, total P&L and an Open or Closed status. Each bind
 * fetches the option's quote from the shared OptionChainCache and, when that quote is live, pushes
 * its price into the position. A full bind fills every field from the items list; a payload bind,
 * fed by the DiffUtil pass in updateItems, refreshes only price, quantity, average and P&L. Errors
 * in either bind are printed and stop that bind where they occur.
 */
package app.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PortfolioPosition;
import app.market.SpotPriceUpdater;
import teltalio.PositionPnlDiffCallback;

import java.util.ArrayList;
import java.util.List;

import static app.assetpack.AppUtilsKt.formatDecimal;

/**
 * Raw adapter type, so each bind casts its holder to PortfolioViewHolder.
 */
public class PortfolioAdapter extends RecyclerView.Adapter {
    /**
     * Replaced wholesale by updateItems; positions in it are changed in place by updatePrice
     * during binds.
     */
    public ArrayList<PortfolioPosition> items;

    public PortfolioAdapter(ArrayList<PortfolioPosition> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each row view once so binds only set text, colours and backgrounds.
     */
    public static class PortfolioViewHolder extends RecyclerView.ViewHolder{
        public final TextView quantityText;
        public final TextView avgPriceText;
        public final TextView pnlText;
        public final TextView nameText;
        public final TextView expiryText;
        public final TextView ltpText;
        public final TextView statusText;

        public PortfolioViewHolder(View view){
            super(view);
            quantityText = view.findViewById(R.id.portfolio_item_quantity);
            avgPriceText = view.findViewById(R.id.portfolio_item_avgPrice);
            pnlText = view.findViewById(R.id.portfolio_item_optionPNL);
            nameText = view.findViewById(R.id.portfolio_item_optionName);
            expiryText = view.findViewById(R.id.portfolio_item_optionExpiry);
            ltpText = view.findViewById(R.id.portfolio_item_optionLTP);
            statusText = view.findViewById(R.id.Position_status);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row_item_portfolio, parent, false);

        return new PortfolioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        PortfolioViewHolder textHolder = ((PortfolioViewHolder) holder);
        try {
            // The contract is looked up by the position's option name on every bind. A strike
            // cached without that side gives null, and a quote built from the name stands in.
            OptionQuote option = OptionChainCache.getInstance().getContract(items.get(position).optionName);
            if (option == null) option = new OptionQuote(items.get(position).optionName);
            // Only a live quote is written into the position; otherwise the position keeps its
            // stored price, though the row still shows option.ltp.
            if (option.isLive){
                items.get(position).updatePrice(option.ltp);
            }

            float last_traded_price = option.ltp;

            String ltp_text = "LTP " + formatDecimal(last_traded_price);
            // Quantity and average come from the position, not the quote; a net quantity of -50
            // reads "-50 Qty.".
            String quantity_text = Integer.toString(items.get(position).netQuantity) + " Qty.";
            String average_price_text = "Avg. " + formatDecimal(items.get(position).netPrice);

            // Total P&L is unrealised plus realised, read after updatePrice; for example 150.0 and
            // -50.0 give 100.0, which is then shown with a leading '+'.
            float P_N_L = items.get(position).optionPnl + items.get(position).optionRealisedPnl;
            String PNL_text = formatDecimal(P_N_L);

            textHolder.nameText.setText(option.getDisplayName());
            textHolder.ltpText.setText(ltp_text);
            textHolder.quantityText.setText(quantity_text);
            textHolder.avgPriceText.setText(average_price_text);
            textHolder.expiryText.setText(option.expiryDate);

            // The sign of netQuantity picks the styling: above zero uses the buy background and
            // below zero the sell background, both labelled Open; exactly zero is Closed with the
            // executed colours.
            if (items.get(position).netQuantity > 0){
                textHolder.quantityText.setBackgroundResource(R.drawable.orders_item_buy_button_background);
                textHolder.statusText.setText("Open");
                textHolder.statusText.setTextColor(textHolder.statusText.getContext().getResources().getColor(R.color.open_position_boarder_color));
                textHolder.statusText.setBackgroundResource(R.drawable.portfolio_item_position_open_button_background);
            } else if (items.get(position).netQuantity < 0){
                textHolder.quantityText.setBackgroundResource(R.drawable.orders_item_sell_button_background);
                textHolder.statusText.setText("Open");
                textHolder.statusText.setTextColor(textHolder.statusText.getContext().getResources().getColor(R.color.open_position_boarder_color));
                textHolder.statusText.setBackgroundResource(R.drawable.portfolio_item_position_open_button_background);
            } else {
                textHolder.quantityText.setBackgroundResource(R.drawable.portfolio_zero_quantity_button_background);
                textHolder.statusText.setText("Closed");
                textHolder.statusText.setTextColor(textHolder.statusText.getContext().getResources().getColor(R.color.executed_button_border_color));
                textHolder.statusText.setBackgroundResource(R.drawable.orders_item_executed_button_background);
            }

            // The plain text is set first and replaced with a '+' prefixed copy only for a
            // positive total, so zero and losses get no sign added here.
            textHolder.pnlText.setText(PNL_text);
            if (P_N_L > 0){PNL_text = String.format("+%s", PNL_text);
                textHolder.pnlText.setText(PNL_text);
            }

            // Colouring of the P&L text is left to applyChangeColor, fed the same total.
            SpotPriceUpdater.applyChangeColor(textHolder.pnlText, P_N_L);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position,
                                 final List payloads) {
        PortfolioViewHolder textHolder = ((PortfolioViewHolder) holder);
        // An empty payload list means a full rebind; otherwise only the fields below are
        // refreshed, and name and expiry keep what the last full bind set.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder,position);
        } else {
            try {
                // Each payload must be a Bundle, a later one's keys over an earlier one's. Anything
                // else throws a ClassCastException, which is caught below.
                Bundle o = (Bundle) payloads.get(0);
                for (int i = 1; i < payloads.size(); i++) o.putAll((Bundle) payloads.get(i));
                // The contract is looked up by the payload's "option_name" rather than the
                // position's name, with the same fallback to a quote built from that name.
                OptionQuote option = OptionChainCache.getInstance().getContract(o.getString("option_name"));
                if (option == null) option = new OptionQuote(o.getString("option_name"));

                if (option.isLive){
                    items.get(position).updatePrice(option.ltp);
                }

                float last_traded_price = option.ltp;

                String ltp_text = "LTP " + formatDecimal(last_traded_price);
                // Quantity, average price and both P&L parts come from the Bundle; a missing key
                // reads as 0 from getInt or getFloat, so a Bundle without "realisedPNL" shows only
                // the unrealised part.
                String quantity_text = Integer.toString(o.getInt("netQuantity")) + " Qty.";
                String average_price_text = "Avg. " + formatDecimal(o.getFloat("netPrice"));

                float P_N_L = o.getFloat("optionPNL") + o.getFloat("realisedPNL");
                String PNL_text = formatDecimal(P_N_L);

                textHolder.ltpText.setText(ltp_text);
                textHolder.quantityText.setText(quantity_text);
                textHolder.avgPriceText.setText(average_price_text);

                // Status styling reads netQuantity from items rather than from the Bundle's
                // "netQuantity", with the same sign rules as the full bind.
                if (items.get(position).netQuantity > 0){
                    textHolder.quantityText.setBackgroundResource(R.drawable.orders_item_buy_button_background);
                    textHolder.statusText.setText("Open");
                    textHolder.statusText.setTextColor(textHolder.statusText.getContext().getResources().getColor(R.color.open_position_boarder_color));
                    textHolder.statusText.setBackgroundResource(R.drawable.portfolio_item_position_open_button_background);
                } else if (items.get(position).netQuantity < 0){
                    textHolder.quantityText.setBackgroundResource(R.drawable.orders_item_sell_button_background);
                    textHolder.statusText.setText("Open");
                    textHolder.statusText.setTextColor(textHolder.statusText.getContext().getResources().getColor(R.color.open_position_boarder_color));
                    textHolder.statusText.setBackgroundResource(R.drawable.portfolio_item_position_open_button_background);
                } else {
                    textHolder.quantityText.setBackgroundResource(R.drawable.portfolio_zero_quantity_button_background);
                    textHolder.statusText.setText("Closed");
                    textHolder.statusText.setTextColor(textHolder.statusText.getContext().getResources().getColor(R.color.executed_button_border_color));
                    textHolder.statusText.setBackgroundResource(R.drawable.orders_item_executed_button_background);
                }

                // Same sign rule as the full bind: only a positive total gets the '+' prefix.
                textHolder.pnlText.setText(PNL_text);
                if (P_N_L > 0){PNL_text = String.format("+%s", PNL_text);
                    textHolder.pnlText.setText(PNL_text);
                }

                SpotPriceUpdater.applyChangeColor(textHolder.pnlText, P_N_L);

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the current list with the new one through PositionPnlDiffCallback and dispatches
     * only the changes, so rows get payload binds instead of a full refresh wherever the callback
     * supplies payloads.
     */
    public void updateItems(ArrayList<PortfolioPosition> items){
        try {
            PositionPnlDiffCallback diffCallback  = new PositionPnlDiffCallback(this.items, items);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
            diffResult.dispatchUpdatesTo(this);
            // The list is swapped after dispatching; if calculating or dispatching throws, items
            // keeps the old list.
            this.items = items;
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
