/*
 * Chart value formatter that turns a bar's float into a grouped label ending in K.
 */
package listeners;

import com.github.mikephil.charting.formatter.ValueFormatter;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata.OiVsTimeFiiDataFragment;

import java.text.DecimalFormat;

/** Labels a bar of the OI-vs-time chart; its value is already in thousands, e.g. "12,345.6K". */
public class CallValueFormatter extends ValueFormatter {
    public final OiVsTimeFiiDataFragment fragment;

    public CallValueFormatter(OiVsTimeFiiDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        // DecimalFormat uses only the last grouping size, so commas fall every three digits;
        // trailing zeros after the point are dropped, e.g. 1500.0 gives "1,500K".
        return new DecimalFormat("#,##,###.##K").format(value);
    }
}
