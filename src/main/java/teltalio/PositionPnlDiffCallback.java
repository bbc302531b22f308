/*
 * DiffUtil callback for PortfolioPosition lists that matches rows by option name and always
 * reports their contents as changed. Each payload first updates the new position from the cached
 * live quote. It then carries the position's name, net quantity, net price and its two P&L
 * figures.
 */
package teltalio;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PortfolioPosition;

public class PositionPnlDiffCallback extends DiffUtil.Callback {
    public ArrayList<PortfolioPosition> oldItems = new ArrayList();
    public ArrayList<PortfolioPosition> newItems = new ArrayList();

    public PositionPnlDiffCallback(ArrayList<PortfolioPosition> oldItems, ArrayList<PortfolioPosition> newItems)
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
    public boolean areItemsTheSame(int old, int new_)
    {
        // Two rows are the same item exactly when their option names are equal.
        return oldItems.get(old).optionName.equals(newItems.get(new_).optionName);
    }

    @Override
    public boolean areContentsTheSame(int old, int new_)
    {
        return false;
    }

    @Override
    public Object getChangePayload(int oldItem, int newItem)
    {
        // Allows for a single entry to update multiple fields without creating duplicate entries
        Bundle diff = new Bundle();
        // Any exception, including one from getContract or updatePrice, is dropped. If it is
        // thrown before the first put, the Bundle stays empty and null is returned.
        try {
            PortfolioPosition newEntry = newItems.get(newItem);
            OptionQuote quote = OptionChainCache.getInstance()
                    .getContract(newEntry.optionName);

            // updatePrice is called on the entry held in newItems, with the quote's ltp, only when
            // the quote is live.
            if(quote.isLive) newEntry.updatePrice(quote.ltp);

            diff.putString("option_name", newEntry.optionName);
            diff.putInt("netQuantity", newEntry.netQuantity);
            diff.putFloat("netPrice", newEntry.netPrice);
            diff.putFloat("realisedPNL", newEntry.optionRealisedPnl);
            diff.putFloat("optionPNL", newEntry.optionPnl);
        }catch (Exception e){}

        if (diff.size() == 0)
        {
            return null;
        }
        return diff;
    }
}
