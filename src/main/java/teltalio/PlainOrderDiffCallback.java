/*
 * DiffUtil callback for PendingOrder lists that treats every matched pair as changed. It returns a
 * Bundle holding option_name plus, as strings, each order field that differs between the old and
 * new entry. It reads no quotes and catches no exceptions.
 */
package teltalio;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

import app.options.PendingOrder;

public class PlainOrderDiffCallback extends DiffUtil.Callback {
    /**
     * The constructor replaces these initial lists with its arguments, which may be null; the
     * sizes then report zero.
     */
    public ArrayList<PendingOrder> oldItems = new ArrayList();
    public ArrayList<PendingOrder> newItems = new ArrayList();

    public PlainOrderDiffCallback(ArrayList<PendingOrder> oldItems, ArrayList<PendingOrder> newItems)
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
        PendingOrder current = newItems.get(new_);
        return oldItems.get(old).compareTo(current) > 0;
    }

    @Override
    public boolean areContentsTheSame(int old, int new_)
    {
        // Always false, so DiffUtil asks getChangePayload for each matched pair.
        return false;
    }

    @Override
    public Object getChangePayload(int oldItem, int newItem)
    {
        PendingOrder newEntry = newItems.get(newItem);
        PendingOrder oldEntry = oldItems.get(oldItem);

        // Allows for a single entry to update multiple fields without creating duplicate entries
        Bundle diff = new Bundle();
        diff.putString("option_name", newEntry.optionName);

        // Prices are compared at two decimals: 5.004 and 5.001 both format to "5.00", so no
        // order_price key is put.
        String oldPrice = String.format("%.2f",oldEntry.orderPrice);
        String newPrice = String.format("%.2f",newEntry.orderPrice);
        if(!oldPrice.equals(newPrice))
            diff.putString("order_price",String.format("%.2f",newEntry.orderPrice));

        if(!oldEntry.orderType.equals(newEntry.orderType))
            diff.putString("order_type",newEntry.orderType);

        if(!oldEntry.orderTime.equals(newEntry.orderTime))
            diff.putString("order_time",newEntry.orderTime);

        // The int quantity is sent as its decimal string, so 3 becomes "3".
        if(oldEntry.orderQuantity != newEntry.orderQuantity)
            diff.putString("order_quantity",Integer.toString(newEntry.orderQuantity));

        if(!oldEntry.orderNature.equals(newEntry.orderNature))
            diff.putString("order_nature", newEntry.orderNature);

        // An empty-string flag marking that the entry now names a different option.
        if(!oldEntry.optionName.equals(newEntry.optionName))
            diff.putString("not_same","");


        if (diff.size() == 0)
        {
            return null;
        }
        return diff;
    }
}
