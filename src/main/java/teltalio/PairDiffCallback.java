/*
 * DiffUtil callback for option quotes that are each paired with a Float and a Boolean flag. Rows
 * match by quote name. Contents match when the flag, the float and the quote's compareTo all
 * agree, and the payload carries name, price and flag changes.
 */
package teltalio;

import android.os.Bundle;
import android.util.Pair;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

import app.options.OptionQuote;

public class PairDiffCallback extends DiffUtil.Callback {

    public final ArrayList<Pair<OptionQuote, Pair<Float, Boolean>>> oldItems, newItems;

    public PairDiffCallback(ArrayList<Pair<OptionQuote, Pair<Float, Boolean>>> oldItems, ArrayList<Pair<OptionQuote, Pair<Float, Boolean>>> newItems)
    {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize()
    {
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public int getNewListSize()
    {
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public boolean areContentsTheSame(int oldItem, int newItem)
    {
        if (oldItems.get(oldItem).second.second != newItems.get(newItem).second.second) {
            return false;
        }
        // Float.equals compares values, so two separate Float objects holding 1.5f match.
        if (!oldItems.get(oldItem).second.first.equals(newItems.get(newItem).second.first)) {
            return false;
        }
        return oldItems.get(oldItem).first.compareTo(newItems.get(newItem).first) == 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItem, int newItem)
    {
        return oldItems.get(oldItem).first.name.equals(newItems.get(newItem).first.name);
    }

    @Override
    public Object getChangePayload(int oldItem, int newItem)
    {
        OptionQuote newEntry = newItems.get(newItem).first;
        OptionQuote oldEntry = oldItems.get(oldItem).first;

        // Allows for a single entry to update multiple fields without creating duplicate entries
        Bundle diff = new Bundle();
        if (!newEntry.name.equals(oldEntry.name))
        {
            diff.putString("option_name", newEntry.name);
            diff.putString("display_option_name", newEntry.getDisplayName());
        }
        // This compares the new quote's ltp with the old pair's float. For example, a stored 101.5
        // and a new ltp of 102.0 put all three price keys.
        if (newEntry.ltp != oldItems.get(oldItem).second.first)
        {
            diff.putFloat("option_last_traded_price", newEntry.ltp);
            diff.putFloat("option_price_change", newEntry.change);
            diff.putFloat("getOption_price_percent_change", newEntry.percentChange);
        }
        if (newItems.get(newItem).second.second != oldItems.get(oldItem).second.second || !newEntry.name.equals(oldEntry.name)) {
            // isAdded is sent when the flag flips or the name changes, so a renamed row always
            // carries its current flag.
            diff.putBoolean("isAdded", newItems.get(newItem).second.second);
        }
        // With no name, price or flag change the Bundle is empty and null is returned, leaving
        // DiffUtil without a payload.
        if (diff.size() == 0)
        {
            return null;
        }
        return diff;
    }

}
