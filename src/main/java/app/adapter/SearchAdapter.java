/*
 * Lists search results as option rows, each with price, change, expiry and an Add or Added button
 * reflecting watchlist membership. Membership is worked out from WatchlistStore names when the
 * adapter is built and on each updateItems, and stored beside each quote in entries. A full bind
 * wires the button to a position-based add or remove listener and the row body to the order
 * screen; a payload bind applies only keys present in the merged Bundles and swaps to name-based
 * listeners when the Added state flips. The button's activated flag records which state a row
 * shows.
 */
package app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.options.OptionQuote;
import app.market.SpotPriceUpdater;
import app.watchlist.WatchlistStore;
import teltalio.PairDiffCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {
    /**
     * Each entry pairs a quote with its LTP at build time and whether its name is in the
     * watchlist; listeners read entries by holder position.
     */
    public ArrayList<Pair<OptionQuote, Pair<Float,Boolean>>> entries;
    public final Activity activity;

    /**
     * Membership is an exact, case-sensitive name match, scanning the whole watchlist for each
     * item; 200 results against 20 saved names is up to 4000 comparisons.
     */
    public SearchAdapter(ArrayList<OptionQuote> items, Activity activity) {
        this.activity = activity;
        ArrayList<Pair<OptionQuote, Pair<Float,Boolean>>> entries = new ArrayList<>();
        ArrayList<String> inWatchlist = WatchlistStore.getWatchlistNames(activity.getApplicationContext());
        for (OptionQuote i : items){
            boolean isAdded = false;
            for (String j : inWatchlist) {
                if (i.name.equals(j)) {
                    isAdded = true;
                    break;
                }
            }
            entries.add(new Pair<>(i, new Pair<>(i.ltp, isAdded)));
        }
        this.entries = entries;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder{
        public final TextView nameText;
        public final TextView priceText;
        public final TextView changeText;
        public final TextView expiryText;
        public final TextView addButton;
        public final LinearLayout infoLayout;
        public final ProgressBar progressBar;

        public SearchViewHolder(View view){
            super(view);
            nameText = view.findViewById(R.id.textView);
            priceText = view.findViewById(R.id.watchList_stockPrice);
            changeText = view.findViewById(R.id.watchList_stockPricePercentChange);
            expiryText = view.findViewById(R.id.watchList_stockExpiryDate);
            addButton = view.findViewById(R.id.text_row_item_add_to_watchlist_Add_button);
            infoLayout = view.findViewById(R.id.text_row_item_add_to_watchlist_stock_info);
            progressBar = view.findViewById(R.id.text_row_item_add_to_watchlist_add_button_progressbar);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row_item_add_to_watchlist, parent, false);

        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        SearchViewHolder textHolder = ((SearchViewHolder) holder);
        try {
            OptionQuote option = entries.get(position).first;
            textHolder.nameText.setText(option.getDisplayName());

            // Prices use two decimals; a change of 1.5 at 2.3 percent first reads "1.50 (2.30%)"
            // and is rewritten below with '+' signs.
            float[] option_data = {option.ltp, option.change, option.percentChange};
            textHolder.priceText.setText(String.format("%.2f", option_data[0]));
            textHolder.changeText.setText(String.format("%.2f", option_data[1]) + " (" + String.format("%.2f", option_data[2]) + "%)");
            textHolder.expiryText.setText(option.expiryDate);

            if (option_data[1] > 0){
                textHolder.changeText.setText(String.format("+%.2f", option_data[1]) + " (+" + String.format("%.2f", option_data[2]) + "%)");
            }

            // The price text, not the change text, is coloured from the change value.
            SpotPriceUpdater.applyChangeColor(textHolder.priceText, option_data[1]);

            // Tapping the info area opens the order screen for whatever option sits at the
            // holder's position at tap time.
            textHolder.infoLayout.setOnClickListener(new OpenOrderClickListener(this, textHolder));

            View.OnClickListener listener;
            TextView  addButton = textHolder.addButton;
            ProgressBar progressBar = textHolder.progressBar;
            // The stored membership flag chooses the button state: added rows show "Added" with
            // activated false and a remove listener, others "Add" with activated true and an add
            // listener. Both branches reset visibility, undoing a progress bar left by an earlier
            // click on a recycled holder.
            if (entries.get(position).second.second) {
                addButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                addButton.setActivated(false);
                addButton.setText("Added");
                listener = new RemoveOptionClickListener(this, addButton,
                        progressBar, textHolder);
            } else {
                addButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                addButton.setActivated(true);
                addButton.setText("Add");
                listener = new AddOptionClickListener(this, addButton,
                        progressBar, textHolder);
            }
            addButton.setOnClickListener(listener);


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position,
                                 final List payloads) {

        SearchViewHolder textHolder = ((SearchViewHolder) holder);
        // Empty payloads fall back to a full bind; otherwise the Bundles are merged in order,
        // later values winning, and only the keys present are applied.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                Bundle o = (Bundle) payloads.get(0);
                for (int i = 1; i < payloads.size(); i++) o.putAll((Bundle) payloads.get(i));
                // Defaults to the name at the holder's position, replaced below when the payload
                // carries "option_name".
                String optionName = entries.get(textHolder.getAdapterPosition()).first.name;
                for (String key : o.keySet()) {
                    if (key.equals("option_name")){
                        // The visible name comes from "display_option_name" but is only written
                        // when "option_name" is present.
                        textHolder.nameText.setText(o.getString("display_option_name"));
                        optionName = o.getString("option_name");
                    }
                    if (key.equals("option_last_traded_price")) {
                        // Missing change or percent keys read as 0 from getFloat, leaving the text
                        // unsigned.
                        float[] option_data = {o.getFloat("option_last_traded_price"), o.getFloat("option_price_change"), o.getFloat("getOption_price_percent_change")};
                        textHolder.priceText.setText(String.format("%.2f", option_data[0]));
                        textHolder.changeText.setText(String.format("%.2f", option_data[1]) + " (" + String.format("%.2f", option_data[2]) + "%)");

                        if (option_data[1] > 0){
                            textHolder.changeText.setText(String.format("+%.2f", option_data[1]) + " (+" + String.format("%.2f", option_data[2]) + "%)");
                        }

                        SpotPriceUpdater.applyChangeColor(textHolder.priceText, option_data[1]);
                    }
                }

                View.OnClickListener listener;

                TextView  addButton = textHolder.addButton;
                ProgressBar progressBar = textHolder.progressBar;
                // Without "isAdded" the button and its listener stay as the last bind set them.
                if (o.containsKey("isAdded")) {
                    if (o.getBoolean("isAdded")) {
                        // An inactive button is already in the Added state, so nothing is redone;
                        // a repeated payload cannot reset it.
                        if (!addButton.isActivated()) {
                            return;
                        }
                        addButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        addButton.setActivated(false);
                        addButton.setText("Added");
                        // Name-based listeners hold optionName directly rather than reading
                        // entries by position.
                        listener = new RemoveOptionNameClickListener(this, addButton,
                                progressBar, optionName);
                    } else {
                        // Likewise an activated button already shows Add.
                        if (addButton.isActivated()) {
                            return;
                        }
                        addButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        addButton.setActivated(true);
                        addButton.setText("Add");
                        listener = new AddOptionNameClickListener(this, addButton,
                                progressBar, optionName);
                    }
                    addButton.setOnClickListener(listener);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds every entry with fresh watchlist membership, so an option added or removed
     * elsewhere flips its flag, then diffs old against new with PairDiffCallback.
     */
    public void updateItems(ArrayList<OptionQuote> items){
        try {
            ArrayList<Pair<OptionQuote, Pair<Float,Boolean>>> entries = new ArrayList<>();
            ArrayList<String> inWatchlist = WatchlistStore
                    .getWatchlistNames(activity.getApplicationContext());
            for (OptionQuote i : items){
                boolean isAdded = false;
                for (String j : inWatchlist) {
                    if (i.name.equals(j)) {
                        isAdded = true;
                        break;
                    }
                }
                entries.add(new Pair<>(i, new Pair<>(i.ltp, isAdded)));
            }
            PairDiffCallback diffCallback = new PairDiffCallback(this.entries, entries);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
            // Entries are replaced before dispatching, so binds caused by the dispatch read the
            // new list; if anything throws earlier the old entries stay.
            this.entries = entries;
            diffResult.dispatchUpdatesTo(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
