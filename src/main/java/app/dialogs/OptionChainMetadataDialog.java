/*
 * Shows option chain statistics for one index and expiry: summed call and put open interest, its
 * change and volume, three put/call ratios with a trend word each, and the max-pain strike set
 * against spot. show takes the index quote from CodecHolder the same way LiveIndexDialog does,
 * then bindChain fills the rows from the ChainStats argument. trendLabel turns a signed difference
 * into a word, and SpotPriceUpdater colours each label from that same difference.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import app.assetpack.AppUtilsKt;
import app.codec.CodecHolder;
import app.options.ChainStats;
import app.options.IndexQuote;
import app.ui.listeners.DialogWindowUtils;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.market.SpotPriceUpdater;

public class OptionChainMetadataDialog
{
    /**
     * Positive gives "Bullish" and negative gives "Bearish"; exactly 0 gives "Neutral", and so
     * does NaN, because both comparisons fail for it.
     */
    public static String trendLabel(float diff) {
        return diff > 0.0F ? "Bullish" : diff < 0.0F ? "Bearish" : "Neutral";
    }

    /**
     * metadata is used only inside bindChain after the quote check, so a null metadata gets past
     * only when the quote is missing or its price is 0.
     */
    public static void show(Activity activity, String indexName, String expiryDate, ChainStats metadata)
    {
        Dialog dlg   = new Dialog(activity);
        dlg.setContentView(R.layout.view_option_chain_metadata_dialog);
        DialogWindowUtils.applyDialogStyle(Color.TRANSPARENT, dlg.getWindow(), dlg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((TableRow) dlg.findViewById(R.id.top_row)).setOnClickListener(new View.OnClickListener()
                { public void onClick(View v) { dlg.dismiss(); } });

        TextView   indexStringTV  = dlg.findViewById(R.id.index_string_textview);
        indexStringTV.setText(indexName + " " + expiryDate);

        final IndexQuote q = indexName.equals("NIFTY")
                ? (IndexQuote) CodecHolder.getInstance().first
                : (IndexQuote) CodecHolder.getInstance().second;

        bindChain(dlg, q, metadata);

        ((Button) dlg.findViewById(R.id.open_chart_button)).setOnClickListener(new View.OnClickListener()
        { @Override
        public void onClick(View v)
        {
            // This button only closes the dialog; unlike LiveIndexDialog, it does not navigate.
            dlg.dismiss();
        }
        }
        );

        dlg.show();
    }

    public static void bindChain(Dialog dlg, IndexQuote q, ChainStats m)
    {
        // The index price is needed for the max-pain comparison below. When it is missing or 0,
        // the method returns and every row stays as the layout has it.
        if (q == null || q.price == 0) return;

        TableRow
                noTradeRow           = dlg.findViewById(R.id.no_trade_row),
                totalCallOiRow       = dlg.findViewById(R.id.total_call_oi_row),
                totalPutOiRow        = dlg.findViewById(R.id.total_put_oi_row),
                totalCallChangeOi    = dlg.findViewById(R.id.total_call_volume_row),
                totalPutChangeOi     = dlg.findViewById(R.id.total_put_volume_row),
                pcrOiRow             = dlg.findViewById(R.id.pcr_oi_row),
                pcrChangeOiRow       = dlg.findViewById(R.id.pcr_change_oi_row),
                pcrVolumeRow         = dlg.findViewById(R.id.pcr_volume_row),
                maxPainRow           = dlg.findViewById(R.id.max_pain_row);

        noTradeRow.setVisibility(View.GONE);
        totalCallOiRow.setVisibility(View.VISIBLE);
        totalPutOiRow.setVisibility(View.VISIBLE);
        totalCallChangeOi.setVisibility(View.VISIBLE);
        totalPutChangeOi.setVisibility(View.VISIBLE);
        pcrOiRow.setVisibility(View.VISIBLE);
        pcrChangeOiRow.setVisibility(View.VISIBLE);
        pcrVolumeRow.setVisibility(View.VISIBLE);
        maxPainRow.setVisibility(View.VISIBLE);

        TextView
            callOiTV             = dlg.findViewById(R.id.call_oi_textview),
            callChangeOiTV       = dlg.findViewById(R.id.call_change_oi_textview),
            putOiTV              = dlg.findViewById(R.id.put_oi_textview),
            putChangeOiTV        = dlg.findViewById(R.id.put_change_oi_textview),
            curCallVolumeTV      = dlg.findViewById(R.id.call_volume_textview),
            curPutVolumeTV       = dlg.findViewById(R.id.put_volume_textview),
            pcrOi_tv             = dlg.findViewById(R.id.pcr_oi_value_textview),
            pcrOi_sign_tv        = dlg.findViewById(R.id.pcr_oi_sign_textview),
            pcr_CHANGE_OI_TV     = dlg.findViewById(R.id.pcr_change_oi_value_textview),
            pcr_CHANGE_OI_SIGN_TV= dlg.findViewById(R.id.pcr_change_oi_sign_textview),
            pcrVolumeTV          = dlg.findViewById(R.id.pcr_volume_value_textview),
            pcrVolumeSignTV      = dlg.findViewById(R.id.pcr_volume_sign_textview),
            maxPainTV            = dlg.findViewById(R.id.max_pain_value_textview),
            maxPainSignTV        = dlg.findViewById(R.id.max_pain_sign_textview);

        callOiTV.setText(            AppUtilsKt.formatIndianNumber( m.callOpenInterestSum ));
        callChangeOiTV.setText(      AppUtilsKt.formatSignedInt(    m.callOiChangeSum ));
        putOiTV.setText(             AppUtilsKt.formatIndianNumber( m.putOpenInterestSum  ));
        putChangeOiTV.setText(       AppUtilsKt.formatSignedInt(    m.putOiChangeSum ));
        curCallVolumeTV.setText(     AppUtilsKt.formatIndianNumber( m.callVolumeSum    ));
        curPutVolumeTV.setText(      AppUtilsKt.formatIndianNumber( m.putVolumeSum     ));

        // The trend is judged on the rounded ratio that is shown, not on the raw one
        long  callOpenInterestSum       = m.callOpenInterestSum;
        // Put/call ratio of open interest, with a zero call sum mapped to 0 rather than divided
        // by. For example, puts 150000 over calls 100000 give 1.5, a diff of 0.5 and "Bullish";
        // calls of 0 give 0, a diff of -1 and "Bearish".
        String    pcrOiStr       = AppUtilsKt.formatDecimal( (float) (callOpenInterestSum == 0 ? 0.0 : (double) m.putOpenInterestSum / callOpenInterestSum) );
        pcrOi_tv.setText(pcrOiStr);
        float                   diff = Float.parseFloat(pcrOiStr) - 1.0f;
        pcrOi_sign_tv.setText( trendLabel(diff) );

        long    callOiChangeSum         = m.callOiChangeSum;
        // The same ratio over the change in open interest. Change sums can be negative, so the
        // ratio can be too: puts -20 over calls 40 give -0.5, a diff of -1.5 and "Bearish".
        String       pcr_CHANGE_0I_Str     = AppUtilsKt.formatDecimal( (float) (callOiChangeSum == 0 ? 0.0 : (double) m.putOiChangeSum / callOiChangeSum) );
        pcr_CHANGE_OI_TV.setText(pcr_CHANGE_0I_Str);
        float change_Diff = Float.parseFloat(pcr_CHANGE_0I_Str) - 1.0f;
        pcr_CHANGE_OI_SIGN_TV.setText( trendLabel(change_Diff) );

        long    callVolumeSum         = m.callVolumeSum;
        // Volume ratio, built the same way and also 0 when there is no call volume.
        String  pcrVolumeStr      = AppUtilsKt.formatDecimal( (float) (callVolumeSum == 0 ? 0.0 : (double) m.putVolumeSum / callVolumeSum) );
        pcrVolumeTV.setText(pcrVolumeStr);
        float volumeDiff = Float.parseFloat(pcrVolumeStr) - 1.0f;
        pcrVolumeSignTV.setText( trendLabel(volumeDiff) );

        // The max-pain value is the peak strike from ChainStats, and its label compares it with
        // spot. For example, strike 22000 against price 21950 gives 50 and "Bullish".
        maxPainTV.setText( Integer.toString( m.getPeakStrike() ) );
        float maxPainDiff = ( m.getPeakStrike() - q.price );
        maxPainSignTV.setText( trendLabel(maxPainDiff) );

        // Each label is coloured from the same difference that chose its word, so the text and the
        // colour always agree.
        SpotPriceUpdater.setChangeColor(pcrOi_sign_tv,   diff);
        SpotPriceUpdater.setChangeColor(pcr_CHANGE_OI_SIGN_TV, change_Diff);
        SpotPriceUpdater.setChangeColor(pcrVolumeSignTV, volumeDiff);
        SpotPriceUpdater.setChangeColor(maxPainSignTV,   maxPainDiff);
    }
}
