/*
 * Responds to a choice in the index spinner by filling the expiry spinner from the shared
 * option-chain cache and installing the matching expiry listener. The chosen index is stored on
 * the fragment first. For BANKNIFTY or NIFTY, the cache's expiry names become the spinner's items
 * and the stored expiry is selected again if it is still listed. A fresh BankNiftyExpiryListener
 * or NiftyExpiryListener then takes over expiry picks, reaching the fragment and cache through
 * this object.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.optionChain;

import android.view.View;
import android.widget.AdapterView;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;

import java.util.ArrayList;

import app.options.OptionChainCache;

public class IndexSpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * Public so that the expiry listeners can reach the fragment, spinners and cache through this
     * listener.
     */
    public final ViewOptionChainFragment fragment;
    public final SmartMaterialSpinner<String> indexSpinner;
    public final OptionChainCache cache;
    public final SmartMaterialSpinner<String> expirySpinner;

    public IndexSpinnerListener(ViewOptionChainFragment fragment, SmartMaterialSpinner<String> indexSpinner,
                         OptionChainCache cache, SmartMaterialSpinner<String> expirySpinner) {
        this.fragment = fragment;
        this.indexSpinner = indexSpinner;
        this.cache = cache;
        this.expirySpinner = expirySpinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
        String selectedIndex = parent.getItemAtPosition(position).toString();
        fragment.selectedIndex = selectedIndex;
        ArrayList<String> expiryList;

        // Any value other than these two names leaves both spinners untouched.
        if (selectedIndex.equals("BANKNIFTY")) {
            indexSpinner.setEnableErrorLabel(true);
            expiryList = this.cache.getOtherExpiryNames();
            expirySpinner.setItem(expiryList);
            // An empty list shows the error text and the empty view and hides the progress bar.
            // The expiry listener is still installed below.
            if (expiryList.size() == 0) {
                expirySpinner.setErrorText("Error in fetching expiry data. Check internet connection.");
                fragment.emptyViewScrollView.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.INVISIBLE);
            } else {
                // selectedPosition ends at 0 after a match and at 1 when the loop finds none; in
                // that case setSelection(0) picks the first expiry. Example: with expiries A, B, C
                // and stored expiry B, index 1 is selected; with stored expiry D, index 0 is
                // selected.
                int selectedPosition = 0;
                if (expirySpinner.getAdapter().getCount() > 0) {
                    for (int i = 0; i < expiryList.size(); i++) {
                        if (expiryList.get(i).equals(fragment.selectedExpiry)) {
                            expirySpinner.setSelection(i);
                            selectedPosition = 0;
                            break;
                        } else {
                            selectedPosition = 1;
                        }
                    }
                    if (selectedPosition != 0) {
                        expirySpinner.setSelection(selectedPosition - 1);
                    }
                }
            }
            expirySpinner.setOnItemSelectedListener(new BankNiftyExpiryListener(this));
        } else if (selectedIndex.equals("NIFTY")) {
            indexSpinner.setEnableErrorLabel(false);
            expiryList = this.cache.getNiftyExpiryNames();
            expirySpinner.setItem(expiryList);
            if (expiryList.size() == 0) {
                expirySpinner.setErrorText("Error in fetching expiry data. Check internet connection.");
                fragment.emptyViewScrollView.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.INVISIBLE);
            } else {
                int selectedPosition = 0;
                if (expirySpinner.getAdapter().getCount() > 0) {
                    for (int i = 0; i < expiryList.size(); i++) {
                        if (expiryList.get(i).equals(fragment.selectedExpiry)) {
                            expirySpinner.setSelection(i);
                            selectedPosition = 0;
                            break;
                        } else {
                            selectedPosition = 1;
                        }
                    }
                    if (selectedPosition != 0) {
                        expirySpinner.setSelection(selectedPosition - 1);
                    }
                }
            }
            expirySpinner.setOnItemSelectedListener(new NiftyExpiryListener(this));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
