package app.adapter;

import android.view.View;

import app.dialogs.OptionDetailsDialog;
import app.options.OptionQuote;

/** Listens for taps on a put option to show its details. */
public class PutOptionClickListener implements View.OnClickListener {

    public final OptionChainAdapter adapter;
    public final OptionQuote option;

    public PutOptionClickListener(OptionChainAdapter adapter, OptionQuote option) {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        // Opens the details dialog on the adapter's activity for the put contract bound when this
        // listener was set.
        OptionDetailsDialog.show(adapter.activity, option);
    }
}
