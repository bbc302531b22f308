/*
 * Builds and shows a dialog with the live spot quote for one index, picked from the two quotes
 * held in the CodecHolder singleton: first for NIFTY, second for any other name. show inflates the
 * layout and makes a tap on the top row dismiss the dialog. It fills the quote rows through
 * bindQuote and sets the chart button to navigate to the chart screen by the navigation action
 * that matches screenMode. bindQuote swaps the placeholder row for the data rows only when a quote
 * with a nonzero price exists.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import app.assetpack.AppUtilsKt;
import app.codec.CodecHolder;
import app.options.IndexQuote;
import app.ui.listeners.DialogWindowUtils;

import androidx.navigation.Navigation;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.market.SpotPriceUpdater;

public class LiveIndexDialog
{
    /**
     * equals is called on indexName and screenMode, so both must be non-null. indexName is
     * compared with "NIFTY" exactly, so any other value shows "BANKNIFTY" and reads the second
     * quote.
     */
    public static void show(Activity activity, String indexName, String screenMode)
    {
        Dialog   dlg  = new Dialog(activity);
        dlg.setContentView(R.layout.view_live_index_spot);
        DialogWindowUtils.applyDialogStyle(Color.TRANSPARENT, dlg.getWindow(), dlg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((TableRow) dlg.findViewById(R.id.top_row)).setOnClickListener(new View.OnClickListener()
        { public void onClick(View v) { dlg.dismiss(); } });

        TextView   indexStringTV  = dlg.findViewById(R.id.index_string_textview);
        indexStringTV.setText(indexName.equals("NIFTY") ? "NIFTY 50" : "BANKNIFTY");

        final IndexQuote q = indexName.equals("NIFTY")
                                     ? (IndexQuote) CodecHolder.getInstance().first
                                     : (IndexQuote) CodecHolder.getInstance().second;

        bindQuote(dlg, q);

        ( (Button) dlg.findViewById(R.id.open_chart_button)).setOnClickListener(new View.OnClickListener()
        { @Override
        public void onClick(View v) {
        // isBankNifty is true only for the exact string "BANKNIFTY" and reaches the chart
        // destination under the key "isBankNifty".
        boolean isBankNifty = indexName.equals("BANKNIFTY");
        // Each recognised screenMode uses its own action id toward the chart screen; the final
        // else, for any unlisted mode, navigates straight to the chart destination id.
        if (screenMode.equals("Watchlist")) {
        if (activity != null) {
        Bundle b = new Bundle();
        b.putBoolean("isBankNifty", isBankNifty);
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_watchlist_to_tradingViewChartsFragment, b, null);
        }
        } else if (screenMode.equals("Orders")) {
        if (activity != null) {
        Bundle b = new Bundle();
        b.putBoolean("isBankNifty", isBankNifty);
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_orders_to_tradingViewChartsFragment, b, null);
        }
        } else if (screenMode.equals("Portfolio")) {
        if (activity != null) {
        Bundle b = new Bundle();
        b.putBoolean("isBankNifty", isBankNifty);
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_portfolio_to_tradingViewChartsFragment, b, null);
        }
        } else if (screenMode.equals("Services")) {
        if (activity != null) {
        Bundle b = new Bundle();
        b.putBoolean("isBankNifty", isBankNifty);
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_services_to_tradingViewChartsFragment, b, null);
        }
        } else if (screenMode.equals("OptionChain")) {
        if (activity != null) {
        Bundle b = new Bundle();
        b.putBoolean("isBankNifty", isBankNifty);
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_viewOptionChainFragment_to_tradingViewChartsFragment, b, null);
        }
        } else if (activity != null) {
        Bundle b = new Bundle();
        b.putBoolean("isBankNifty", isBankNifty);
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.tradingViewChartsFragment, b, null);
        }
        // Dismissal follows every branch, including when activity is null and no navigation took
        // place.
        dlg.dismiss();
        }
        }
        );

        dlg.show();
    }

    public static void bindQuote(Dialog dlg, IndexQuote q)
    {
        // With no quote or a price of 0, the method returns before touching any row, so the rows
        // keep whatever visibility the layout gives them; a zero price counts as no trade data.
        if (q == null || q.price == 0) return;

        TableRow
            noTradeRow           = dlg.findViewById(R.id.no_trade_row),
            ltpRow               = dlg.findViewById(R.id.ltp_row),
            changeRow            = dlg.findViewById(R.id.change_row),
            percentChangeRow     = dlg.findViewById(R.id.percent_change_row),
            openRow              = dlg.findViewById(R.id.open_row),
            highRow              = dlg.findViewById(R.id.high_row),
            lowRow               = dlg.findViewById(R.id.low_row),
            closeRow             = dlg.findViewById(R.id.close_row);

        // The no-trade placeholder is hidden and every data row is revealed in the same pass, so
        // the two states never mix.
        noTradeRow.setVisibility(View.GONE);
        ltpRow.setVisibility(View.VISIBLE);
        changeRow.setVisibility(View.VISIBLE);
        percentChangeRow.setVisibility(View.VISIBLE);
        openRow.setVisibility(View.VISIBLE);
        highRow.setVisibility(View.VISIBLE);
        lowRow.setVisibility(View.VISIBLE);
        closeRow.setVisibility(View.VISIBLE);

        TextView
            ltpTV                = dlg.findViewById(R.id.ltp_textview),
            changeTV             = dlg.findViewById(R.id.change_textview),
            percentChangeTV      = dlg.findViewById(R.id.percent_change_textview),
            openTV               = dlg.findViewById(R.id.open_textview),
            highTV               = dlg.findViewById(R.id.high_textview),
            lowTV                = dlg.findViewById(R.id.low_textview),
            closeTV              = dlg.findViewById(R.id.close_textview);

        ltpTV.setText(AppUtilsKt.formatDecimal(q.price));
        changeTV.setText(AppUtilsKt.formatDecimal(q.change));
        // The percent text is the formatted changePercent with a literal "%" appended; the other
        // fields are formatted without a suffix.
        percentChangeTV.setText(AppUtilsKt.formatDecimal(q.changePercent) + "%");
        openTV.setText(AppUtilsKt.formatDecimal(q.open));
        highTV.setText(AppUtilsKt.formatDecimal(q.high));
        lowTV.setText(AppUtilsKt.formatDecimal(q.low));
        closeTV.setText(AppUtilsKt.formatDecimal(q.close));

        // All three fields are coloured by the sign of q.change alone, so the percent field's
        // colour follows the absolute change rather than changePercent.
        SpotPriceUpdater.setChangeColor(ltpTV,   q.change);
        SpotPriceUpdater.setChangeColor(changeTV,   q.change);
        SpotPriceUpdater.setChangeColor(percentChangeTV,   q.change);
    }
}
