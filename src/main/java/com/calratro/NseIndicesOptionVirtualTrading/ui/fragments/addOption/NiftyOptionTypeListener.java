/*
 * Fills the strike spinner for NIFTY when an option type is picked: "CE" loads
 * MainActivity.itemList and "PE" loads MainActivity.nameList, and any other value leaves it
 * unchanged. It reads the spinner from the IndexSelectionListener that attached it.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.addOption;

import android.view.View;
import android.widget.AdapterView;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;

public class NiftyOptionTypeListener implements AdapterView.OnItemSelectedListener {
    private final IndexSelectionListener owner;

    public NiftyOptionTypeListener(IndexSelectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String optionType = parent.getItemAtPosition(position).toString();
        SmartMaterialSpinner strikeSpinner = owner.strikeSpinner;
        switch (optionType) {
            case "CE":
                // Items come from MainActivity's static lists as they stand when the type is
                // selected.
                strikeSpinner.setItem(MainActivity.itemList);
                break;
            case "PE":
                strikeSpinner.setItem(MainActivity.nameList);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
