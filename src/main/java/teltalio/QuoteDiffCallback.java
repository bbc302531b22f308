/*
 * DiffUtil callback for OptionQuote lists. Rows match by name, contents match when compareTo
 * returns zero, and the payload lists whichever name or price fields changed. Null lists count as
 * empty.
 */
package teltalio;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

import app.options.OptionQuote;

public class QuoteDiffCallback extends DiffUtil.Callback {

    public final ArrayList<OptionQuote> oldItems, newItems;

    public QuoteDiffCallback(ArrayList<OptionQuote> oldItems, ArrayList<OptionQuote> newItems)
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
        OptionQuote newEntry = newItems.get(newItem);
        OptionQuote oldEntry = oldItems.get(oldItem);
        // Content equality depends entirely on OptionQuote.compareTo returning 0.
        return oldEntry.compareTo(newEntry) == 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItem, int newItem)
    {
        OptionQuote oldEntry = oldItems.get(oldItem);
        OptionQuote newEntry = newItems.get(newItem);
        return oldEntry.name.equals(newEntry.name);
    }

    @Override
    public Object getChangePayload(int oldItem, int newItem)
    {
        OptionQuote newEntry = newItems.get(newItem);
        OptionQuote oldEntry = oldItems.get(oldItem);

        // Allows for a single entry to update multiple fields without creating duplicate entries
        Bundle diff = new Bundle();
        if (!newEntry.name.equals(oldEntry.name))
        {
            diff.putString("option_name", newEntry.name);
            diff.putString("display_option_name", newEntry.getDisplayName());
        }
        // A price move sends ltp, change and percentChange together; for example, ltp going from
        // 100.0 to 101.5 puts all three keys.
        if (newEntry.ltp != oldEntry.ltp)
        {
            diff.putFloat("option_last_traded_price", newEntry.ltp);
            diff.putFloat("option_price_change", newEntry.change);
            diff.putFloat("getOption_price_percent_change", newEntry.percentChange);
        }
        // If compareTo reported a difference that neither name nor ltp shows, the Bundle is empty
        // and null is returned, so the row is rebound in full.
        if (diff.size() == 0)
        {
            return null;
        }
        return diff;
    }

}
