/*
 * Reacts to an index choice by loading that index's expiry names from the shared cache into the
 * expiry spinner and resetting the option-type spinner. It also attaches fresh listeners for
 * option type and expiry. The option-type listener reads strikeSpinner back through this object.
 * The expiry listener asks AppUtilsKt to load option data for the chosen expiry, so later picks on
 * those spinners follow the most recent index. NIFTY and BANKNIFTY run the same steps and differ
 * only in the cache getter, the option-type listener class and the loader call.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.addOption;

import android.view.View;
import android.widget.AdapterView;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;

import app.assetpack.AppUtilsKt;

import app.options.OptionChainCache;

import java.util.ArrayList;

class IndexSelectionListener implements AdapterView.OnItemSelectedListener {
    private final SmartMaterialSpinner indexSpinner;
    private final OptionChainCache optionChainCache;
    private final SmartMaterialSpinner expirySpinner;
    /**
     * Package-private rather than private because NiftyOptionTypeListener and
     * BankNiftyOptionTypeListener read it to fill in strike items.
     */
    final SmartMaterialSpinner strikeSpinner;
    private final SmartMaterialSpinner optionTypeSpinner;
    /**
     * Raw list of option-type labels from the fragment, reused for every index.
     */
    private final ArrayList optionTypeList;

    public IndexSelectionListener(SmartMaterialSpinner indexSpinner, OptionChainCache optionChainCache, SmartMaterialSpinner expirySpinner, SmartMaterialSpinner strikeSpinner, SmartMaterialSpinner optionTypeSpinner, ArrayList optionTypeList) {
        this.indexSpinner = indexSpinner;
        this.optionChainCache = optionChainCache;
        this.expirySpinner = expirySpinner;
        this.strikeSpinner = strikeSpinner;
        this.optionTypeSpinner = optionTypeSpinner;
        this.optionTypeList = optionTypeList;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String indexSelected = adapterView.getItemAtPosition(position).toString();
        ArrayList<String> expiryDayList;
        SmartMaterialSpinner _expirySpinner;
        AdapterView.OnItemSelectedListener expiryDateSelectionListener;
        // Matches exact strings only; any other entry falls to default and leaves the other
        // spinners as they were.
        switch (indexSelected) {
            case "NIFTY":
                // Clears the index spinner's error label since a known index is now chosen.
                indexSpinner.setEnableErrorLabel(false);
                expiryDayList = optionChainCache.getNiftyExpiryNames();
                expirySpinner.setItem(expiryDayList);
                // An empty expiry list marks a failed fetch, so both spinners show an error and no
                // expiry is preselected; otherwise the first expiry is selected.
                if (expiryDayList.size() == 0) {
                    expirySpinner.setErrorText("Error in fetching expiry data. Check internet connection.");
                    strikeSpinner.setErrorText("Error in fetching option data. Check internet connection. or NSE-Option-Chain is down.");
                } else if (expirySpinner.getAdapter().getCount() > 0) {
                    expirySpinner.setSelection(0);
                }

                // Set option types in spinner.
                optionTypeSpinner.setItem(optionTypeList);
                if (optionTypeSpinner.getAdapter().getCount() > 0) {
                    optionTypeSpinner.setSelection(0);
                }

                // Set listener to select type of option.
                optionTypeSpinner.setOnItemSelectedListener(new NiftyOptionTypeListener(this));

                // Select expiry day.
                _expirySpinner = expirySpinner;
                // Each expiry pick triggers a NIFTY option load for that expiry; a failure is only
                // printed, not shown to the user.
                expiryDateSelectionListener = new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        String expiryDay = adapterView.getItemAtPosition(position).toString();
                        try {
                            AppUtilsKt.loadNiftyOptions(expiryDay);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                };
                _expirySpinner.setOnItemSelectedListener(expiryDateSelectionListener);
                break;
            case "BANKNIFTY":
                // A valid index clears the index error label, as for NIFTY.
                indexSpinner.setEnableErrorLabel(false);
                // BANKNIFTY expiries come from a separate cache getter from NIFTY's.
                expiryDayList = optionChainCache.getOtherExpiryNames();
                expirySpinner.setItem(expiryDayList);
                if (expiryDayList.size() == 0) {
                    expirySpinner.setErrorText("Error in fetching expiry data. Check internet connection.");
                    strikeSpinner.setErrorText("Error in fetching option data. Check internet connection. or NSE-Option-Chain is down.");
                } else if (expirySpinner.getAdapter().getCount() > 0) {
                    expirySpinner.setSelection(0);
                }

                // Set option types in spinner.
                optionTypeSpinner.setItem(optionTypeList);
                if (optionTypeSpinner.getAdapter().getCount() > 0) {
                    optionTypeSpinner.setSelection(0);
                }

                // Set listener to select type of option.
                optionTypeSpinner.setOnItemSelectedListener(new BankNiftyOptionTypeListener(this));

                // Select expiry day.
                _expirySpinner = expirySpinner;
                expiryDateSelectionListener = new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        String expiryDay = adapterView.getItemAtPosition(position).toString();
                        try {
                            // Same as the NIFTY expiry listener but loads BANKNIFTY options;
                            // failures are likewise only printed.
                            AppUtilsKt.loadBankNiftyOptions(expiryDay);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                };
                _expirySpinner.setOnItemSelectedListener(expiryDateSelectionListener);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
