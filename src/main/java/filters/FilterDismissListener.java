/*
 * Dismiss hook for the OI-vs-time filter dialog; it calls the fragment's static refreshChart with
 * the fragment it was built with.
 */
package filters;

import android.content.DialogInterface;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata.OiVsTimeFiiDataFragment;

/**
 * Redraws the OI-vs-time chart when its filter dialog closes, so the chosen series show.
 */
public class FilterDismissListener implements DialogInterface.OnDismissListener {
    public final OiVsTimeFiiDataFragment fragment;

    public FilterDismissListener(OiVsTimeFiiDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether or not a filter changed.
        OiVsTimeFiiDataFragment.refreshChart(fragment);
    }
}
