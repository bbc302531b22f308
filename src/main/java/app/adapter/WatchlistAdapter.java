/*
 * Shows watchlist options with name, last traded price, change and expiry, one row per OptionQuote
 * in items. A full bind fills all four fields; a payload bind reads only the first Bundle and
 * applies just its name and price keys. getItem gives callers a bounds-clamped lookup.
 */
package app.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.options.OptionQuote;
import app.market.SpotPriceUpdater;

import java.util.ArrayList;
import java.util.List;

public class WatchlistAdapter extends RecyclerView.Adapter {
    /**
     * The list passed to the constructor is used directly as the backing data.
     */
    public ArrayList<OptionQuote> items;

    public WatchlistAdapter(ArrayList<OptionQuote> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class WatchlistViewHolder extends RecyclerView.ViewHolder{
        public final TextView nameText;
        public final TextView priceText;
        public final TextView changeText;
        public final TextView expiryText;

        public WatchlistViewHolder(View view){
            super(view);
            nameText = view.findViewById(R.id.textView);
            priceText = view.findViewById(R.id.watchList_stockPrice);
            changeText = view.findViewById(R.id.watchList_stockPricePercentChange);
            expiryText = view.findViewById(R.id.watchList_stockExpiryDate);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row_item, parent, false);

        return new WatchlistViewHolder(view);
    }

    /**
     * Clamps the index into range: -1 gives item 0 and 7 on a 3-item list gives item 2. An empty
     * list still throws, since the clamp yields 0.
     */
    public OptionQuote getItem(int index){
        index = Math.max(0, Math.min(index, items.size() - 1));
        return items.get(index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        WatchlistViewHolder textHolder = ((WatchlistViewHolder) holder);
        try {
            textHolder.nameText.setText(items.get(position).getDisplayName());

            // Two-decimal text; a change of -1.5 at -2.3 percent reads "-1.50 (-2.30%)", while a
            // positive change is rewritten below with '+' signs.
            float[] option_data = {items.get(position).ltp, items.get(position).change, items.get(position).percentChange};
            textHolder.priceText.setText(String.format("%.2f",option_data[0]));
            textHolder.changeText.setText(String.format("%.2f",option_data[1]) + " ("+String.format("%.2f",option_data[2])+"%)");
            textHolder.expiryText.setText(items.get(position).expiryDate);

            if (option_data[1] > 0){
                textHolder.changeText.setText(String.format("+%.2f",option_data[1]) + " (+"+String.format("%.2f",option_data[2])+"%)");
            }

            // Only the price text is coloured, from the change value.
            SpotPriceUpdater.applyChangeColor(textHolder.priceText, option_data[1]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position,
                                 final List payloads) {
        WatchlistViewHolder textHolder = ((WatchlistViewHolder) holder);
        // Empty payloads mean a full bind; otherwise only payloads.get(0) is read, so keys in any
        // later Bundle are not applied.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder,position);
        } else {
            try {
                Bundle o = (Bundle) payloads.get(0);
                for (String key : o.keySet()) {
                    // Name text changes only when "display_option_name" is present; expiry is
                    // never touched by a partial bind.
                    if (key.equals("display_option_name")){
                        textHolder.nameText.setText(o.getString("display_option_name"));
                    }
                    if (key.equals("option_last_traded_price")) {
                        // Price, change and percent are read together whenever the price key is
                        // present; a missing change or percent reads as 0.
                        float[] option_data = {o.getFloat("option_last_traded_price"), o.getFloat("option_price_change"), o.getFloat("getOption_price_percent_change")};
                        textHolder.priceText.setText(String.format("%.2f", option_data[0]));
                        textHolder.changeText.setText(String.format("%.2f", option_data[1]) + " ("+String.format("%.2f", option_data[2])+"%)");

                        if (option_data[1] > 0){
                            textHolder.changeText.setText(String.format("+%.2f", option_data[1]) + " (+"+String.format("%.2f", option_data[2])+"%)");
                        }

                        SpotPriceUpdater.applyChangeColor(textHolder.priceText, option_data[1]);
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
