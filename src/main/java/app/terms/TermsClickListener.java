package app.terms;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.settings.legal.TermsAndConditionFragment;

import app.market.SpotPriceUpdater;

public class TermsClickListener implements View.OnClickListener{
    public final TermsAndConditionFragment tcf;

    public TermsClickListener(TermsAndConditionFragment tcf){this.tcf = tcf;}
    /**
     * The toolbar's up button: each click goes back from the legal page.
     */
    @Override
    public void onClick(View v) {
        SpotPriceUpdater.start(tcf.requireActivity());
    }
}
