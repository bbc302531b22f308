/*
 * DiffUtil callback for ExtendedPosition lists that reports every matched pair as changed. Its
 * payload always names the option and adds each differing order field as a string. For a lotSize
 * of 1 it first updates the new entry's buy price from the cached live quote, then adds net
 * quantity, price and P&L keys.
 */
package teltalio;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

import app.options.ExtendedPosition;
import app.options.OptionChainCache;
import app.options.OptionQuote;

public class OrderDiffCallback extends DiffUtil.Callback {
    /**
     * The constructor replaces these initial lists with its arguments, which may be null; a null
     * list then reports size zero.
     */
    public ArrayList<ExtendedPosition> oldItems = new ArrayList<ExtendedPosition>();
    public ArrayList<ExtendedPosition> newItems = new ArrayList<ExtendedPosition>();

    public OrderDiffCallback(ArrayList<ExtendedPosition> oldItems, ArrayList<ExtendedPosition> newItems)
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
        ExtendedPosition current = newItems.get(new_);
        return oldItems.get(old).compareTo(current) > 0;
    }

    @Override
    public boolean areContentsTheSame(int old, int new_)
    {
        // Always false, so DiffUtil calls getChangePayload for every pair that areItemsTheSame
        // matched.
        return false;
    }

    @Override
    public Object getChangePayload(int oldItem, int newItem)
    {
        ExtendedPosition newEntry = newItems.get(newItem);
        ExtendedPosition oldEntry = oldItems.get(oldItem);

        // Allows for a single entry to update multiple fields without creating duplicate entries
        Bundle diff = new Bundle();
        // This key is always put, so every payload identifies its option even when no other field
        // changed.
        diff.putString("option_name", newEntry.optionName);

        // Prices are compared after rounding to two decimals, so 10.004 and 10.001 both give
        // "10.00" and count as unchanged.
        String oldPrice = String.format("%.2f",oldEntry.orderPrice);
        String newPrice = String.format("%.2f",newEntry.orderPrice);
        if(!oldPrice.equals(newPrice))
            diff.putString("order_price",String.format("%.2f",newEntry.orderPrice));

        if(!oldEntry.orderType.equals(newEntry.orderType))
            diff.putString("order_type",newEntry.orderType);

        if(!oldEntry.orderTime.equals(newEntry.orderTime))
            diff.putString("order_time",newEntry.orderTime);

        if(oldEntry.orderQuantity != newEntry.orderQuantity)
            diff.putString("order_quantity",Integer.toString(newEntry.orderQuantity));

        if(!oldEntry.orderNature.equals(newEntry.orderNature))
            diff.putString("order_nature", newEntry.orderNature);

        // not_same is a flag with an empty value, set when either the option name or the lot size
        // differs.
        if(!oldEntry.optionName.equals(newEntry.optionName)||oldEntry.lotSize != newEntry.lotSize)
            diff.putString("not_same","");

        // Any exception thrown in this block is caught and dropped, so the payload keeps only the
        // keys put before the throw.
        try {
            if(newEntry.lotSize == 1)
            {
                OptionQuote quote = OptionChainCache.getInstance()
                        .getContract(newEntry.optionName);

                // setBuyPrice is called with the quote's ltp only when the cached quote is live.
                if(quote.isLive) newEntry.setBuyPrice(quote.ltp);
            }


            // netPrice here is the raw float orderPrice, not the two-decimal string used for
            // order_price.
            diff.putString("option_name", newEntry.optionName);
            diff.putInt("netQuantity", newEntry.getNetQuantity());
            diff.putFloat("netPrice", newEntry.orderPrice);
            diff.putFloat("realisedPNL", newEntry.margin);
            diff.putFloat("optionPNL", newEntry.profit);
        }catch (Exception e){}

        if (diff.size() == 0)
        {
            return null;
        }
        return diff;
    }
}
