package app.adapter;

import android.view.View;

import app.dialogs.OptionDetailsDialog;
import app.options.OptionQuote;

/** Listens for taps on a call option to show its details. */
public class CallOptionClickListener implements View.OnClickListener {

    public final OptionChainAdapter adapter;
    public final OptionQuote option;

    public CallOptionClickListener(OptionChainAdapter adapter, OptionQuote option) {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        // Opens the details dialog on the adapter's activity for the call contract bound when this
        // listener was set.
        OptionDetailsDialog.show(adapter.activity, option);
    }
}
