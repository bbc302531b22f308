/*
 * Reacts to an expiry pick while BANKNIFTY is the chosen index. It stores the expiry on the
 * fragment held by IndexSpinnerListener, looks up that index and expiry's strikes in the shared
 * cache, and passes them to the fragment for display.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.optionChain;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.options.StrikeEntry;

public class BankNiftyExpiryListener implements AdapterView.OnItemSelectedListener {
    public final IndexSpinnerListener indexListener;

    public BankNiftyExpiryListener(IndexSpinnerListener indexListener) {
        this.indexListener = indexListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
        this.indexListener.fragment.selectedExpiry = item;
        ArrayList<StrikeEntry> optionChainList;

        try {
            optionChainList = this.indexListener.cache.getStrikes("BANKNIFTY", item);
            // Only a null result shows the empty view; an empty but non-null list still goes to
            // displayOptionChain. Any exception is printed and then dropped.
            if (optionChainList != null) {
                this.indexListener.fragment.displayOptionChain(optionChainList);
            } else {
                this.indexListener.fragment.emptyViewScrollView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
