/*
 * Shows day-by-day institutional positioning figures as a striped table, one row per DayQuote. The
 * constructor sorts the given list newest first and keeps it, so row 0 is the latest date. Each
 * bind derives net index call and put positions from the long and short counts. It also formats
 * the futures, futures OI and cash figures and passes values to SpotPriceUpdater.setChangeColor
 * for colouring.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.assetpack.AppUtilsKt;
import app.market.SpotPriceUpdater;
import app.options.DayQuote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DayWiseFiiAdapter extends RecyclerView.Adapter {

    public ArrayList<DayQuote> dayWiseData;

    public DayWiseFiiAdapter(ArrayList<DayQuote> dayWiseData) {
        // sort the dates in descending order, newest first
        Collections.sort(dayWiseData, new Comparator<DayQuote>() {
            public int compare(DayQuote g, DayQuote other) {
                // The arguments are swapped relative to g.date.compareTo(other.date), so larger
                // dates sort first.
                return other.date.compareTo(g.date);
            }
        });
        // The caller's list was sorted in place above and is kept by reference here, not copied.
        this.dayWiseData = dayWiseData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row_item_daywise_fii_data, parent, false);
        return new DayWiseFiiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DayWiseFiiViewHolder dayQuoteViewHolder = (DayWiseFiiViewHolder) holder;

        // Any exception in this block is swallowed without logging, leaving the row partly filled.
        try {
            DayQuote dayQuote = dayWiseData.get(position);
            // A null entry is skipped, so that row keeps what its recycled view last showed.
            if (dayQuote != null) {
                dayQuoteViewHolder.dateText.setText(dayQuote.getDisplayDate());
                // Net call position is long minus short: 150000 long and 90000 short give 60000.
                long netCallPosition = dayQuote.indexCallLong - dayQuote.indexCallShort;
                dayQuoteViewHolder.fiiCallText.setText(AppUtilsKt.formatThousands(netCallPosition));
                SpotPriceUpdater.setChangeColor(dayQuoteViewHolder.fiiCallText, netCallPosition);
                // Puts use the same derivation: 40000 long and 60000 short give -20000, which is
                // passed to setChangeColor as 20000.
                long netPutPosition = dayQuote.indexPutLong - dayQuote.indexPutShort;
                dayQuoteViewHolder.fiiPutText.setText(AppUtilsKt.formatThousands(netPutPosition));
                // a growing put position is shown as bearish
                SpotPriceUpdater.setChangeColor(dayQuoteViewHolder.fiiPutText, (netPutPosition * -1L));

                dayQuoteViewHolder.fiiFutureText.setText(AppUtilsKt.formatSignedRupeesCrore(dayQuote.fiiFutureValue));
                SpotPriceUpdater.setChangeColor(dayQuoteViewHolder.fiiFutureText, dayQuote.fiiFutureValue);

                // Futures OI goes through formatRupeesCrore, not the signed formatter, and gets no
                // change colour.
                dayQuoteViewHolder.fiiFutureOiText.setText(AppUtilsKt.formatRupeesCrore(dayQuote.fiiFutureOiAmount));

                dayQuoteViewHolder.fiiCashText.setText(AppUtilsKt.formatSignedRupeesCrore(dayQuote.fiiCashValue));
                SpotPriceUpdater.setChangeColor(dayQuoteViewHolder.fiiCashText, dayQuote.fiiCashValue);
                dayQuoteViewHolder.diiCashText.setText(AppUtilsKt.formatSignedRupeesCrore(dayQuote.diiCashValue));
                SpotPriceUpdater.setChangeColor(dayQuoteViewHolder.diiCashText, dayQuote.diiCashValue);

                // position & 1 picks the low bit: position 3 gives 1 and the striped colour, and
                // position 4 gives 0 and the transparent one. Both branches set a colour because
                // recycled rows would otherwise keep their last one.
                int isOdd = position & 1;
                if (isOdd == 1) {
                    dayQuoteViewHolder.rowLayout.setBackgroundColor(dayQuoteViewHolder.rowLayout.getContext().getResources().getColor(R.color.table_background_color));
                }
                else {
                    dayQuoteViewHolder.rowLayout.setBackgroundColor(dayQuoteViewHolder.rowLayout.getContext().getResources().getColor(R.color.smsp_transparent_color));
                }
            }
        }
        catch (Exception ignored){}
    }

    @Override
    public int getItemCount() {
        return this.dayWiseData.size();
    }

    public static class DayWiseFiiViewHolder extends RecyclerView.ViewHolder {

        /**
         * Row container whose background carries the alternating stripe.
         */
        public final LinearLayout rowLayout;
        public final TextView dateText;
        public final TextView fiiCallText;
        public final TextView fiiPutText;
        public final TextView fiiFutureText;
        public final TextView fiiFutureOiText;
        public final TextView fiiCashText;
        public final TextView diiCashText;

        public DayWiseFiiViewHolder(View view) {
            super(view);
            this.rowLayout = view.findViewById(R.id.linear_layout);
            this.dateText = view.findViewById(R.id.date);
            this.fiiCallText = view.findViewById(R.id.fii_call);
            this.fiiPutText = view.findViewById(R.id.fii_put);
            this.fiiFutureText = view.findViewById(R.id.fii_future);
            this.fiiFutureOiText = view.findViewById(R.id.fii_future_oi);
            this.fiiCashText = view.findViewById(R.id.fii_cash);
            this.diiCashText = view.findViewById(R.id.dii_cash);
        }
    }
}
