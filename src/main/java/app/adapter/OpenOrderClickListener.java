/*
 * Opens the order screen for the tapped search row by passing the option's name under
 * "option_name" and navigating along the search-to-order action of the controller found on the
 * activity's nav_host_fragment.
 */
package app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import com.calratro.NseIndicesOptionVirtualTrading.R;

public class OpenOrderClickListener implements View.OnClickListener{
    public final SearchAdapter parent;
    public final SearchAdapter.SearchViewHolder holder;

    public OpenOrderClickListener(SearchAdapter parent, SearchAdapter.SearchViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // With a null activity nothing happens; any exception, such as a stale NO_POSITION index,
        // is only printed and the tap is dropped.
        try {
            Bundle args = new Bundle();
            args.putString("option_name", parent.entries.get(holder.getAdapterPosition()).first.name);
            Activity activity = parent.activity;
            if (activity != null)
                Navigation.findNavController(activity, R.id.nav_host_fragment)
                        .navigate(R.id.action_searchOptionFragment_to_orderFragment,args, null);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
