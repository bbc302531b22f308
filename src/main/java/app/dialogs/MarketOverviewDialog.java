/*
 * Shows a market summary dialog with the session status, the trade date, and the NIFTY and
 * BANKNIFTY spot prices from the CodecHolder singleton. The data rows are revealed and filled only
 * when the session holder has a status; otherwise only the layout's own rows remain.
 * setStatusColor maps a phase code to a text colour and is shared with MarketClosedDialog, which
 * passes codes built the same way.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import app.assetpack.AppUtilsKt;
import app.codec.CodecHolder;
import app.options.IndexQuote;
import app.options.MarketSession;
import app.ui.listeners.DialogWindowUtils;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.market.SpotPriceUpdater;

public class MarketOverviewDialog
{
    public static void show(Activity activity)
    {
        Dialog dlg     = new Dialog(activity);
        dlg.setContentView(R.layout.view_market_overview);
        DialogWindowUtils.applyDialogStyle(Color.TRANSPARENT, dlg.getWindow(), dlg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((TableRow) dlg.findViewById(R.id.top_row)).setOnClickListener(new View.OnClickListener()
            { public void onClick(View v) { dlg.dismiss(); } });

        if ( CodecHolder.getInstance().getLazyHolder().hasStatus() )
        {
            TableRow
                noTradeRow           = dlg.findViewById(R.id.no_trade_row),
                statusRow            = dlg.findViewById(R.id.status_row),
                nextTradeDateRow     = dlg.findViewById(R.id.next_trade_date_row),
                niftyRow             = dlg.findViewById(R.id.nifty_row),
                bankNiftyRow         = dlg.findViewById(R.id.bankNifty_row);

            noTradeRow.setVisibility(View.GONE);
            statusRow.setVisibility(View.VISIBLE);
            nextTradeDateRow.setVisibility(View.VISIBLE);
            niftyRow.setVisibility(View.VISIBLE);
            bankNiftyRow.setVisibility(View.VISIBLE);

            TextView    statusTV             = dlg.findViewById(R.id.status_textview),
                        nextTradeDateTV      = dlg.findViewById(R.id.next_trade_date_textview),
                        niftyTV              = dlg.findViewById(R.id.nifty_textview),
                        bankNiftyTV          = dlg.findViewById(R.id.bankNifty_textview);

            // The layout's title is kept only when the status is exactly "closed"; any other
            // status relabels the row as "Trade date".
            if ( ! CodecHolder.getInstance().getLazyHolder().getStatus().equals("closed") )
            {
                TextView nextTradeDateTitleTV =  dlg.findViewById(R.id.next_trade_date_title_textview);
                nextTradeDateTitleTV.setText("Trade date");
            }

            statusTV.setText( CodecHolder.getInstance().getLazyHolder().getDisplayStatus() );

            MarketSession marketSession = CodecHolder.getInstance().getLazyHolder();
            // A null session is replaced with "" on the shared holder itself, not only for
            // display, so later readers of session also get the empty string.
            if (marketSession.session == null) marketSession.session = "";
            nextTradeDateTV.setText( marketSession.session );

            // first and second are cast to IndexQuote and read directly, so both must be present
            // once a status exists.
            niftyTV.setText( AppUtilsKt.formatDecimal(      ((IndexQuote) CodecHolder.getInstance().first).price  ));
            bankNiftyTV.setText( AppUtilsKt.formatDecimal( ((IndexQuote) CodecHolder.getInstance().second).price ));

            MarketOverviewDialog.setStatusColor( statusTV,
                ( CodecHolder.getInstance().getLazyHolder().isPreMarket()    ) ?  1
                              : ( CodecHolder.getInstance().getLazyHolder().isTradingNow() ) ?  2 : 0
            );
            SpotPriceUpdater.updateIndexViews(niftyTV, bankNiftyTV);
        }
        dlg.show();
    }

    /**
     * Maps a phase code to a colour resource read from the view's own context: 1 gives
     * pro_upgrade_tick_color, 2 gives colorPricePositive, and every other value, 0 included, gives
     * colorPriceNegative.
     */
    public static void setStatusColor(TextView marketStatusTV, int preDuringPost)
    {
        marketStatusTV.setTextColor(
           (preDuringPost == 1)
               ? marketStatusTV.getContext().getResources().getColor(R.color.pro_upgrade_tick_color)
               : (preDuringPost == 2)
               ? marketStatusTV.getContext().getResources().getColor(R.color.colorPricePositive)
               : marketStatusTV.getContext().getResources().getColor(R.color.colorPriceNegative)
        );
    }
}
