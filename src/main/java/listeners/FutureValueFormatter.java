/*
 * Adds nothing to CallValueFormatter; the Future series gets the same label format under its own
 * type.
 */
package listeners;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata.OiVsTimeFiiDataFragment;

/** Labels a bar of the OI-vs-time chart's Future series, as CallValueFormatter does. */
public class FutureValueFormatter extends CallValueFormatter {
    public FutureValueFormatter(OiVsTimeFiiDataFragment fragment) {
        super(fragment);
    }
}
