/*
 * Binds an option chain where each StrikeEntry row shows its strike, a call side and a put side
 * with OI, OI change, LTP, change percent and an OI bar, plus a spot line where the layout has
 * one. The constructor walks all strikes once to fill a ChainStats with each row and its distance
 * from the spot in strike steps, and records spotRowIndex. The spot comes from CodecHolder: first
 * for NIFTY, second otherwise, cast to IndexQuote. getItemViewType picks one of three layouts by
 * comparing strike and spot. Full binds fill every field and size bars against
 * chainStats.maxOpenInterest, while Bundle payloads touch only LTP, change percent and spot.
 */
package app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.assetpack.AppUtilsKt;
import app.codec.CodecHolder;
import app.options.ChainStats;
import app.options.IndexQuote;
import app.options.OptionQuote;
import app.options.StrikeEntry;
import app.market.SpotPriceUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the options list showing calls, puts and spot price.
 */
public class OptionChainAdapter extends RecyclerView.Adapter<OptionChainAdapter.OptionChainViewHolder> {

    /**
     * View types returned by getItemViewType: 0 when the spot lies in the row's band from strike
     * up to strike plus one step, 1 when the spot is below the strike, and 2 when it is at or
     * beyond the band's upper end.
     */
    static final int ROW_TYPE_DEFAULT_WITH_SPOT     = 0;
    static final int ROW_TYPE_ITM_PUT               = 1;
    static final int ROW_TYPE_ITM_CALL              = 2;

    /**
     * The host activity, which the call and put click listeners pass to OptionDetailsDialog.show.
     */
    public final Activity              activity;
    public ArrayList<StrikeEntry> strikes;
    /**
     * Filled by the constructor from the strikes it was given; the full bind sizes the OI bars
     * against its maxOpenInterest.
     */
    public final ChainStats chainStats;

    public OptionChainAdapter(Activity activity, ArrayList<StrikeEntry> strikes) {
        this.strikes        = strikes;
        this.activity       = activity;
        this.chainStats     = new ChainStats();

        // One pass over the strikes, before any bind, feeds every row into chainStats so it holds
        // data from all rows by the first bind.
        for (int i = 0 ; i < this.strikes.size() ; ++i) {

            int quotePrice = strikes.get(i).strike;

            int spotPrice;
            int quoteIncrement;

            if (this.strikes.get(i).callContract != null) {
                // NIFTY strikes are taken 50 apart and any other underlying 100 apart. The spot is
                // the matching IndexQuote price, truncated by the int cast, e.g. 22537.8 becomes
                // 22537.
                quoteIncrement = this.strikes.get(i).callContract.underlying.equals("NIFTY") ? 50 : 100;
                spotPrice = this.strikes.get(i).callContract.underlying.equals("NIFTY")
                        ? (int) ((IndexQuote) CodecHolder.getInstance().first).price
                        : (int) ((IndexQuote) CodecHolder.getInstance().second).price;
            } else if (this.strikes.get(i).putContract != null) {
                quoteIncrement = this.strikes.get(i).putContract.underlying.equals("NIFTY") ? 50 : 100;
                spotPrice = this.strikes.get(i).putContract.underlying.equals("NIFTY")
                        ? (int) ((IndexQuote) CodecHolder.getInstance().first).price
                        : (int) ((IndexQuote) CodecHolder.getInstance().second).price;
            } else {
                // With neither contract, the spot is 0 and the step 50, so stepsFromAtm below
                // becomes strike / 50.
                spotPrice = 0;
                quoteIncrement = 50;
            }

            // Integer division counts whole steps from the spot: spot 22537, strike 22400 and step
            // 50 give 137 / 50 = 3. Strikes the same distance above or below get the same count.
            int stepsFromAtm = Math.abs(spotPrice - this.strikes.get(i).strike) / quoteIncrement;
            this.chainStats.accumulate(this.strikes.get(i), stepsFromAtm);

            // Remember the row whose strike band contains the spot price
            if (spotPrice >= quotePrice && spotPrice < quotePrice + quoteIncrement) {
                // The band is [strike, strike + step): with step 50, strike 22500 covers 22500 to
                // 22549, so spot 22537 marks that row. If more than one row matches, the last one
                // is kept.
                this.chainStats.spotRowIndex = i;
            }
        }
    }

    @Override
    public int getItemCount() {
        return strikes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Repeats the constructor's spot and step lookup, reading CodecHolder on each call, so the
        // view type follows the current spot while chainStats.spotRowIndex keeps the one seen at
        // construction.
        int quotePrice = strikes.get(position).strike;
        int spotPrice;
        int quoteIncrement;

        if (strikes.get(position).callContract != null) {
            quoteIncrement = strikes.get(position).callContract.underlying.equals("NIFTY") ? 50 : 100;
            spotPrice =
                    strikes.get(position).callContract.underlying.equals("NIFTY")
                            ? (int) ((IndexQuote) CodecHolder.getInstance().first).price
                            : (int) ((IndexQuote) CodecHolder.getInstance().second).price;
        } else if (strikes.get(position).putContract != null) {
            quoteIncrement = strikes.get(position).putContract.underlying.equals("NIFTY") ? 50 : 100;
            spotPrice =
                    strikes.get(position).putContract.underlying.equals("NIFTY")
                            ? (int) ((IndexQuote) CodecHolder.getInstance().first).price
                            : (int) ((IndexQuote) CodecHolder.getInstance().second).price;
        } else {
            // With neither contract the spot is 0, so any positive strike gets type 1.
            spotPrice = 0;
            quoteIncrement = 50;
        }

        // With spot 22537 and step 50, strike 22500 gives type 0, strike 22550 gives type 1 since
        // the spot is below it, and strike 22450 gives type 2 since the spot is past its band.
        if (spotPrice >= quotePrice && spotPrice < quotePrice + quoteIncrement) {
            return ROW_TYPE_DEFAULT_WITH_SPOT;
        }

        if (spotPrice < quotePrice) {
            return ROW_TYPE_ITM_PUT;
        }

        return ROW_TYPE_ITM_CALL;
    }

    @Override
    public void onBindViewHolder(@NonNull OptionChainViewHolder holder, int position) {
        String strikeText = String.valueOf(strikes.get(position).strike);
        holder.strikePriceText.setText(strikeText);

        if (strikes.get(position).callContract != null) {
            OptionQuote call = strikes.get(position).callContract;
            // Made visible again because clearSide may have hidden this bar when the recycled
            // holder last showed a strike without a call.
            if (holder.callOiBar != null) holder.callOiBar.setVisibility(View.VISIBLE);
            long oiInLots = call.openInterest;
            long changeOIInLots = call.getChangeInOpenInterest();

            float optionLTP = call.ltp;
            float optionChangePrecent = call.percentChange;

            holder.callOiText.setText(AppUtilsKt.formatIndianNumber(oiInLots));
            holder.callChangeOiText.setText(AppUtilsKt.formatSignedInt(changeOIInLots));

            // "%.2f" rounds to two decimals, e.g. 123.456 gives "123.46". "%+.2f" always prints a
            // sign, so 2 gives "+2.00%" and -1.5 gives "-1.50%".
            String optionsStock = String.format("%.2f", optionLTP);
            String optionStockChange = String.format("%+.2f", optionChangePrecent) + "%";

            holder.callChangePctText.setText(optionStockChange);
            holder.callLtpText.setText(optionsStock);
            setChangeColors(holder.callLtpText, holder.callChangePctText, optionChangePrecent);

            // A new listener on each bind holds this strike's call quote, so a recycled row never
            // opens the previous strike's details.
            holder.callSideLayout.setOnClickListener(new CallOptionClickListener(this, call));

            // Bar width is a fraction of the side layout: 0.88 × (OI / chainStats.maxOpenInterest) +
            // 0.02. Zero OI gives 0.02, and OI equal to that maximum gives 0.90. The zero check
            // keeps the float division from yielding infinity or NaN.
            if (chainStats.maxOpenInterest != 0) {
                float bias = 0.02f;
                float barWidth = (0.90f - bias) * (call.openInterest / (float) chainStats.maxOpenInterest) + bias;

                if (holder.callOiBar != null) {
                    ConstraintLayout callConstraintLayout = holder.callSideLayout;
                    if (callConstraintLayout != null) {
                        // The clone copies the side layout's current constraints, so applying the
                        // set changes only the bar's percent width; requestLayout then asks for a
                        // layout pass so the new width is drawn.
                        ConstraintSet callOIBarParams = new ConstraintSet();
                        callOIBarParams.clone(callConstraintLayout);
                        callOIBarParams.constrainPercentWidth(R.id.call_option_oi_bar, barWidth);
                        callOIBarParams.applyTo(callConstraintLayout);
                        callConstraintLayout.setConstraintSet(null);
                        callConstraintLayout.requestLayout();
                    }
                }
            }
        } else {
            // Blanks the call side so a recycled row shows nothing left over from a strike that
            // had a call.
            clearSide(holder.callSideLayout, holder.callOiBar, holder.callOiText, holder.callChangeOiText, holder.callLtpText, holder.callChangePctText);
        }

        if (strikes.get(position).putContract != null) {
            OptionQuote put = strikes.get(position).putContract;
            if (holder.putOiBar != null) holder.putOiBar.setVisibility(View.VISIBLE);
            long oiInLots = put.openInterest;
            long changeOIInLots = put.getChangeInOpenInterest();

            float optionLTP = put.ltp;
            float optionChangePercent = put.percentChange;

            holder.putOiText.setText(AppUtilsKt.formatIndianNumber(oiInLots));
            holder.putChangeOiText.setText(AppUtilsKt.formatSignedInt(changeOIInLots));

            String optionStock = String.format("%.2f", optionLTP);
            String optionStockChange = String.format("%+.2f", optionChangePercent) + "%";

            holder.putChangePctText.setText(optionStockChange);
            holder.putLtpText.setText(optionStock);
            setChangeColors(holder.putLtpText, holder.putChangePctText, optionChangePercent);

            // As on the call side, the listener holds this strike's put quote.
            holder.putSideLayout.setOnClickListener(new PutOptionClickListener(this, put));

            // Put width is 0.98 × (OI / chainStats.maxOpenInterest) + 0.02. Zero OI gives 0.02, and
            // OI equal to that maximum gives 1.0.
            if (chainStats.maxOpenInterest != 0) {
                float bias = 0.02f;
                float barWidth = 0.98f * (put.openInterest / (float) chainStats.maxOpenInterest) + bias;

                if (holder.putOiBar != null) {
                    ConstraintLayout putConstraintLayout = holder.putSideLayout;
                    if (putConstraintLayout != null) {
                        ConstraintSet putOIBarParams = new ConstraintSet();
                        putOIBarParams.clone(putConstraintLayout);
                        putOIBarParams.constrainPercentWidth(R.id.put_option_oi_bar, barWidth);
                        putOIBarParams.applyTo(putConstraintLayout);
                        putConstraintLayout.setConstraintSet(null);
                        putConstraintLayout.requestLayout();
                    }
                }
            }
        } else {
            // Blanks the put side for a strike with no put contract, for the same recycling
            // reason.
            clearSide(holder.putSideLayout, holder.putOiBar, holder.putOiText, holder.putChangeOiText, holder.putLtpText, holder.putChangePctText);
        }

        // findViewById gives null when the inflated layout has no view with this id, and then no
        // spot line is written.
        if (holder.spotPriceText != null) {
            String spotPriceText;
            CodecHolder ch = CodecHolder.getInstance();

            IndexQuote indexData;

            // Without a call contract, the put's underlying picks the index quote.
            if (strikes.get(position).callContract != null) {
                if (strikes.get(position).callContract.underlying.equals("NIFTY")) {
                    indexData = (IndexQuote) ch.first;
                } else {
                    indexData = (IndexQuote) ch.second;
                }
            } else {
                // With neither contract the condition is false, and ch.second is used.
                indexData = (IndexQuote) (strikes.get(position).putContract != null && strikes.get(position).putContract.underlying.equals("NIFTY") ? ch.first : ch.second);
            }

            // A missing index quote leaves the spot text from the last bind.
            if (indexData != null) {
                float spotPrice = indexData.price;
                spotPriceText = String.format("Spot %.2f", spotPrice);

                float spotChangePercent = indexData.changePercent;
                // %% prints a literal percent sign: price 22537.8 with change 0.42 gives "Spot
                // 22537.80 (+0.42%)".
                spotPriceText += String.format(" (%+.2f%%)", spotChangePercent);
                holder.spotPriceText.setText(spotPriceText);
            }
        }
    }

    /**
     * Empty payloads fall back to a full bind. Otherwise the payloads are read as Bundles, a later
     * one's keys over an earlier one's. Each key present updates only its own field; OI, OI change
     * and bars stay as last bound.
     */
    @Override
    public void onBindViewHolder(@NonNull OptionChainViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            try {
                // putAll writes each later payload into the first payload's Bundle in place, so
                // that Bundle object ends up holding the merged keys.
                Bundle b = (Bundle) payloads.get(0);
                for (int i = 1; i < payloads.size(); i++) b.putAll((Bundle) payloads.get(i));

                if (b != null) {
                    // An LTP key alone rewrites the number but not its colour; colours change only
                    // with a change-percent key.
                    if (b.containsKey("call_option_ltp")) {
                        float newLTP = b.getFloat("call_option_ltp");
                        String optionsStock = String.format("%.2f", newLTP);
                        holder.callLtpText.setText(optionsStock);
                    }

                    if(b.containsKey("call_option_change_ltp")) {
                        float newChangePercent = b.getFloat("call_option_change_ltp");
                        String optionStockChange = String.format("%+.2f", newChangePercent) + "%";

                        holder.callChangePctText.setText(optionStockChange);

                        // Both the LTP and the percent text are recoloured from the new percent.
                        setChangeColors(holder.callLtpText, holder.callChangePctText, newChangePercent);
                    }

                    if (b.containsKey("put_option_ltp")) {
                        float newLTP = b.getFloat("put_option_ltp");
                        String optionsStock = String.format("%.2f", newLTP);
                        holder.putLtpText.setText(optionsStock);

                    }

                    if(b.containsKey("put_option_change_ltp")) {
                        float newChangePercent = b.getFloat("put_option_change_ltp");
                        String optionStockChange = String.format("%+.2f", newChangePercent) + "%";

                        holder.putChangePctText.setText(optionStockChange);
                        setChangeColors(holder.putLtpText, holder.putChangePctText, newChangePercent);
                    }
                }

                // The spot line is rewritten on every partial bind, whatever keys the payload
                // holds.
                if (holder.spotPriceText != null) {
                    String spotPriceText;
                    CodecHolder ch = CodecHolder.getInstance();

                    IndexQuote indexData;

                    // Unlike the full bind, the underlying comes from the call or else the put
                    // contract, and a row with neither ends in the catch below.
                    if ((strikes.get(position).callContract != null ? strikes.get(position).callContract : strikes.get(position).putContract).underlying.equals("NIFTY")) {
                        indexData = (IndexQuote) ch.first;
                    } else {
                        indexData = (IndexQuote) ch.second;
                    }

                    if (indexData != null) {
                        float spotPrice = indexData.price;
                        spotPriceText = String.format("Spot %.2f", spotPrice);

                        float spotChangePercent = indexData.changePercent;
                        spotPriceText += String.format(" (%+.2f%%)", spotChangePercent);
                        holder.spotPriceText.setText(spotPriceText);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public OptionChainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        OptionChainViewHolder viewHolder;

        // Each view type gets its own layout but the same holder class, so any id a layout lacks
        // leaves that holder field null.
        if (viewType == ROW_TYPE_DEFAULT_WITH_SPOT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.text_row_item_for_option_chain_item_with_spot, parent, false);

            viewHolder = new OptionChainViewHolder(view);
        } else if (viewType == ROW_TYPE_ITM_PUT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.text_row_item_for_option_chain_item_put_itm, parent, false);

            viewHolder = new OptionChainViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.text_row_item_for_option_chain_item_call_itm, parent, false);

            viewHolder = new OptionChainViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Returns early if either view is null; otherwise both views are given the same percent, so
     * they are styled from one value.
     */
    public final void setChangeColors(TextView ltpTextView, TextView changeLTPPercentTextView, float newChangPercent) {
        if (ltpTextView == null || changeLTPPercentTextView == null) {
            return;
        }

        SpotPriceUpdater.applyChangeColor(ltpTextView, newChangPercent);
        SpotPriceUpdater.applyChangeColor(changeLTPPercentTextView, newChangPercent);
    }

    /** Empties one side of a row whose strike lacks that contract: its texts, listener and bar. */
    public final void clearSide(ConstraintLayout sideLayout, View oiBar, TextView... texts) {
        for (TextView text : texts) text.setText("");
        sideLayout.setOnClickListener(null);
        // INVISIBLE keeps the bar's space in the layout, unlike GONE, so the row's arrangement
        // does not shift.
        if (oiBar != null) oiBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Holds each row's views, looked up once. A lookup for an id missing from the inflated layout
     * stores null, which is why the full bind checks the bars, the side layouts and spotPriceText
     * before using them.
     */
    public static class OptionChainViewHolder extends RecyclerView.ViewHolder {

        public final TextView strikePriceText;
        public final TextView callOiText;
        public final TextView callChangeOiText;
        public final TextView callLtpText;
        public final TextView callChangePctText;
        public final TextView putOiText;
        public final TextView putChangeOiText;
        public final TextView putLtpText;
        public final TextView putChangePctText;

        public final TextView spotPriceText;

        public final View callOiBar;
        public final ConstraintLayout callSideLayout;

        public final ConstraintLayout putSideLayout;
        public final View putOiBar;

        public OptionChainViewHolder(@NonNull View itemView) {
            super(itemView);

            strikePriceText = itemView.findViewById(R.id.option_chain_item_strike_price);

            callOiText = itemView.findViewById(R.id.option_chain_call_item_oi);
            callChangeOiText = itemView.findViewById(R.id.option_chain_call_item_change_oi);

            callLtpText = itemView.findViewById(R.id.option_chain_call_item_ltp);
            callChangePctText = itemView.findViewById(R.id.option_chain_call_item_change_ltp_percentage);

            putOiText = itemView.findViewById(R.id.option_chain_put_item_oi);
            putChangeOiText = itemView.findViewById(R.id.option_chain_put_item_change_oi);

            putLtpText = itemView.findViewById(R.id.option_chain_put_item_ltp);
            putChangePctText = itemView.findViewById(R.id.option_chain_put_item_change_ltp_percentage);

            spotPriceText = itemView.findViewById(R.id.spot_price_text);

            callOiBar =  itemView.findViewById(R.id.call_option_oi_bar);
            callSideLayout = itemView.findViewById(R.id.call_side_constraint_layout);
            putSideLayout = itemView.findViewById(R.id.put_side_constraint_layout);
            putOiBar =  itemView.findViewById(R.id.put_option_oi_bar);
        }
    }

}
