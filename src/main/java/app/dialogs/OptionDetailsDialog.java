/*
 * Shows the details of one option quote and lets the user swipe to open the order screen for it.
 * show fills the price, change, expiry, open/high/low/close, open interest and volume texts and
 * colours the last price by the sign of the change. On swipe it navigates by the option chain to
 * order action, passing the option name in a bundle.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import app.assetpack.AppUtilsKt;
import app.options.OptionQuote;
import app.ui.listeners.DialogWindowUtils;

import androidx.navigation.Navigation;

import com.example.swipebutton_library.SwipeButton;
import com.calratro.NseIndicesOptionVirtualTrading.R;

import com.example.swipebutton_library.OnActiveListener;

import util.BundleUtils;

public class OptionDetailsDialog
{
    public static void show(Activity activity, OptionQuote quote)
    {
        // A null activity or quote shows nothing; everything after this point uses both.
        if (activity == null || quote == null) return;

        Dialog dlg  = new Dialog(activity);
        dlg.setContentView(R.layout.view_option_dialog);
        DialogWindowUtils.applyDialogStyle(Color.TRANSPARENT, dlg.getWindow(), dlg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView
            stock_name    = dlg.findViewById(R.id.stock_name),
            ltpPrice      = dlg.findViewById(R.id.watchList_stockPrice),
            change        = dlg.findViewById(R.id.watchList_stockPricePercentChange),
            expiryDate    = dlg.findViewById(R.id.watchList_stockExpiryDate),

            openPrice =  dlg.findViewById(R.id.bottom_sheet_open_price_textview),
            highPrice =  dlg.findViewById(R.id.bottom_sheet_high_price_textview),
            lowPrice =   dlg.findViewById(R.id.bottom_sheet_low_price_textview),
            closePrice = dlg.findViewById(R.id.bottom_sheet_close_price_textview),
            openInterest =       dlg.findViewById(R.id.bottom_sheet_open_interest_textview),
            changeOpenInterest = dlg.findViewById(R.id.bottom_sheet_change_open_interest_textview),
            curVolume =          dlg.findViewById(R.id.option_volume_textview);

        // Any exception while filling the texts is printed and swallowed, so the dialog still
        // shows with the fields written up to that point and with the swipe wired.
        try
        {
            stock_name.setText(      quote.getDisplayName());

            float[] floatList =
            {
                quote.ltp,
                quote.change,
                quote.percentChange
            };

            ltpPrice.setText(String.format("%.2f", floatList[0]));
            // Two-decimal text; for example, change -3 and percent -0.5 read "-3.00 (-0.50%)", the
            // minus coming from the format itself.
            change.setText(String.format("%.2f", floatList[1]) + " ("
                               + String.format("%.2f", floatList[2]) + "%)");
            expiryDate.setText( quote.expiryDate );

            String color;
            // A positive change rewrites the text with explicit plus signs, because %.2f prints
            // none: 12.5 and 1.234 become "+12.50 (+1.23%)".
            if (floatList[1] > 0)
            {
                color = "#008000";
                change.setText(String.format("+%.2f", floatList[1]) + " (+"
                                   + String.format("%.2f", floatList[2]) + "%)");
            }
            else
            {
                // Negative and zero changes each get their own colour, and zero keeps the unsigned
                // text set above.
                color = floatList[1] < 0 ? "#FF0000" : "#70000000";
            }

            ltpPrice.setTextColor(Color.parseColor(color));

            openPrice.setText(String.format("%.2f", quote.openPrice));
            highPrice.setText(String.format("%.2f", quote.highPrice));
            lowPrice.setText( String.format("%.2f", quote.lowPrice));
            closePrice.setText(String.format("%.2f", quote.closePrice));
            openInterest.setText(AppUtilsKt.formatIndianNumber(quote.openInterest) );
            changeOpenInterest.setText(AppUtilsKt.formatSignedInt(quote.getChangeInOpenInterest()) );
            curVolume.setText(AppUtilsKt.formatIndianNumber(quote.volume) );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        ( (SwipeButton) dlg.findViewById(R.id.swipe_order_button)).setOnActiveListener(
                new OnActiveListener()
                {
                    @Override
                    public void onActive()
                    {
                        // The internal quote.name is what gets passed on under "option_name", not
                        // the display name shown at the top.
                        String optionName = quote.name;

                        if (activity != null)
                        {
                            Bundle b = BundleUtils.withString("option_name", optionName);
                            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_viewOptionChainFragment_to_orderFragment, b,null);
                        }

                        // The dialog closes after the swipe whether or not navigation ran.
                        dlg.dismiss();
                    }
                }
        );

        dlg.show();
    }
}
