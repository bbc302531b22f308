/*
 * Binds daily profit-and-loss records into a RecyclerView, with the caller's list held by
 * reference in items. Each bind formats the record's date through AppUtilsKt and pairs an unsigned
 * rupee amount with a call to SpotPriceUpdater.applyChangeColor that is given the signed value.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.assetpack.AppUtilsKt;
import app.options.PnlRecord;
import app.market.SpotPriceUpdater;

import java.util.ArrayList;

/**
 * Shows one row per PnlRecord, with its date in compact form and its profit or loss.
 */
public class MonthlySummaryAdapter extends RecyclerView.Adapter<MonthlySummaryAdapter.DaySummaryViewHolder> {

    /**
     * The caller's list as given; getItemCount and every bind read it at call time.
     */
    public ArrayList<PnlRecord> items;

    public MonthlySummaryAdapter(ArrayList<PnlRecord> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DaySummaryViewHolder holder, int position) {
        holder.dateText.setText(AppUtilsKt.formatCompactDate(items.get(position).date));
        holder.dayPnlText.setText(AppUtilsKt.formatDecimal(items.get(position).profitLoss()));

        // Math.abs drops the sign, so -250.0 and 250.0 produce the same text. The signed
        // profitLoss passed to applyChangeColor on the next line is the only input here that
        // differs between them.
        holder.dayPnlText.setText(AppUtilsKt.formatRupeesFloat(Math.abs(items.get(position).profitLoss())));
        SpotPriceUpdater.applyChangeColor(holder.dayPnlText, items.get(position).profitLoss());
    }

    @NonNull
    @Override
    public DaySummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row_item_monthly_summary_day, parent, false);
        return new DaySummaryViewHolder(view);
    }

    public static class DaySummaryViewHolder extends RecyclerView.ViewHolder {

        public final TextView dateText;
        public final TextView dayPnlText;

        public DaySummaryViewHolder(@NonNull View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.date_textView);
            dayPnlText = itemView.findViewById(R.id.day_pnl_textview);
        }
    }
}
