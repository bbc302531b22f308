/*
 * DiffUtil callback for StrikeEntry rows. Rows match by strike, and contents match when the strike
 * and both the call and put contract references are identical. DiffUtil asks areItemsTheSame
 * first, then areContentsTheSame for matched rows, and calls getChangePayload only when the
 * contents differ.
 */
package teltalio;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

import app.options.StrikeEntry;

public class OptionChainDiffCallback extends DiffUtil.Callback {

    public ArrayList<StrikeEntry> oldItems, newItems;

    public OptionChainDiffCallback(ArrayList<StrikeEntry> oldItems, ArrayList<StrikeEntry> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    // 旧列表有多少个items
    @Override
    public int getOldListSize() {
        // A null list reports size zero, so DiffUtil treats it as empty and never indexes into it.
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public boolean areContentsTheSame(int old, int new_) {
        StrikeEntry newEntry = newItems.get(new_);
        StrikeEntry oldEntry = oldItems.get(old);
        // Contracts are compared with ==, so a new contract object holding equal values still
        // counts as changed.
        return oldEntry.strike == newEntry.strike
                && oldEntry.callContract == newEntry.callContract
                && oldEntry.putContract == newEntry.putContract;
    }

    @Override
    public boolean areItemsTheSame(int oldItem, int newItem) {
        StrikeEntry oldEntry = oldItems.get(oldItem);
        StrikeEntry newEntry = newItems.get(newItem);
        return oldEntry.strike == newEntry.strike;
    }

    @Override
    public Object getChangePayload(int oldItem, int newItem) {
        StrikeEntry newEntry = newItems.get(newItem);
        StrikeEntry oldEntry = oldItems.get(oldItem);

        // Allows for a single entry to update both Call
        // and Put Contracts without creating duplicate entries
        Bundle diff = new Bundle();
        // For example, if only the call contract object differs, the Bundle holds the two
        // call_option keys and no put keys.
        if (newEntry.callContract != oldEntry.callContract) {
            diff.putFloat("call_option_ltp", newEntry.callContract.ltp);
            diff.putFloat("call_option_change_ltp",newEntry.callContract.percentChange);
        }
        if (newEntry.putContract != oldEntry.putContract) {
            diff.putFloat("put_option_ltp", newEntry.putContract.ltp);
            diff.putFloat("put_option_change_ltp",newEntry.putContract.percentChange);
        }
        // Returning null instead of an empty Bundle gives DiffUtil no partial payload, so the row
        // is rebound in full.
        if (diff.size() == 0) {
            return null;
        }
        return diff;
    }
}
