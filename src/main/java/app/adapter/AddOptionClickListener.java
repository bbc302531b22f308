/*
 * Handles a tap on a search row's Add button by adding that row's option to the watchlist through
 * WatchlistFragment.addToWatchlist. The button is hidden and the progress bar shown before the
 * call; only an exception puts them back and shows a toast naming the option, so on success they
 * stay that way until the row is bound again.
 */
package app.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.ui.watchlist.WatchlistFragment;

public class AddOptionClickListener implements View.OnClickListener {
    public final SearchAdapter owner;
    public final TextView button;
    public final ProgressBar progressBar;
    public final SearchAdapter.SearchViewHolder holder;

    public AddOptionClickListener(SearchAdapter owner, TextView button, ProgressBar progressBar,
                           SearchAdapter.SearchViewHolder holder) {
        this.owner = owner;
        this.button = button;
        this.progressBar = progressBar;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time; a row no longer in the adapter reports NO_POSITION
        // (-1) and the tap is ignored instead of indexing entries with it.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        button.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        try {
            WatchlistFragment.addToWatchlist(view.getContext(), owner.entries.get(holder.getAdapterPosition()).first.name);
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(view.getContext(), "Error: " + owner.entries.get(holder.getAdapterPosition()).first.name, Toast.LENGTH_SHORT).show();
            button.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
