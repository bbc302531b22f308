/*
 * Adds nothing to CallValueFormatter; the Put series gets the same label format under its own
 * type.
 */
package listeners;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata.OiVsTimeFiiDataFragment;

/** Labels a bar of the OI-vs-time chart's Put series, as CallValueFormatter does. */
public class PutValueFormatter extends CallValueFormatter {
    public PutValueFormatter(OiVsTimeFiiDataFragment fragment) {
        super(fragment);
    }
}
