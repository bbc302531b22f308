package app.terms;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.settings.legal.TermsAndConditionFragment;

import app.market.SpotPriceUpdater;

public class TermsClickListener implements View.OnClickListener{
    public final TermsAndConditionFragment tcf;

    public TermsClickListener(TermsAndConditionFragment tcf){this.tcf = tcf;}
    /**
     * Each click starts spot price updates with whatever the fragment's Z() returns.
     */
    @Override
    public void onClick(View v) {
        SpotPriceUpdater.start(tcf.requireActivity());
    }
}
