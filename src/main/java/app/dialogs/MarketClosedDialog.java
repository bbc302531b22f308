/*
 * Shows a dialog with the market status text from the CodecHolder session holder, coloured by
 * session phase, and a confirm button that closes it. When the holder has no status, the status
 * view keeps its layout text.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.codec.CodecHolder;
import app.ui.listeners.DialogWindowUtils;

import com.calratro.NseIndicesOptionVirtualTrading.R;

public class MarketClosedDialog
{
    public static void show(Activity activity)
    {
        Dialog dlg = new Dialog(activity);
        dlg.setContentView(R.layout.view_market_closed_dialog);
        DialogWindowUtils.applyDialogStyle(Color.TRANSPARENT, dlg.getWindow(), dlg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView    marketStatusTV = dlg.findViewById(R.id.market_status_textview);
        if ( CodecHolder.getInstance().getLazyHolder().hasStatus() )
        {
            marketStatusTV.setText( CodecHolder.getInstance().getLazyHolder().getDisplayStatus() );
            // Phase code for setStatusColor: 1 if pre-market, else 2 if trading now, else 0.
            // Pre-market is checked first, so it wins when both report true.
            MarketOverviewDialog.setStatusColor( marketStatusTV,
                ( CodecHolder.getInstance().getLazyHolder().isPreMarket()    ) ?  1
                              : ( CodecHolder.getInstance().getLazyHolder().isTradingNow() ) ?  2 : 0
            );
        }

        ((Button) dlg.findViewById(R.id.confirm_button)).setOnClickListener(new View.OnClickListener()
            { public void onClick(View v) { dlg.dismiss(); } });

        dlg.show();
    }
}
