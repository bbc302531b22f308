/*
 * Handles a tap on a search row's Added button by removing that row's option through
 * WatchlistStore.removeOption, using the owner activity's application context. The button is
 * hidden and the progress bar shown before the call; an exception restores both and shows a toast
 * with the option name, while success leaves them for the next bind.
 */
package app.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.watchlist.WatchlistStore;

public class RemoveOptionClickListener implements View.OnClickListener {
    public final SearchAdapter owner;
    public final TextView button;
    public final ProgressBar progressBar;
    public final SearchAdapter.SearchViewHolder holder;

    public RemoveOptionClickListener(SearchAdapter owner, TextView button, ProgressBar progressBar,
                     SearchAdapter.SearchViewHolder holder) {
        this.owner = owner;
        this.button = button;
        this.progressBar = progressBar;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A holder no longer in the adapter reports NO_POSITION, and the tap is ignored.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        button.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        try {
            WatchlistStore.removeOption(owner.activity.getApplicationContext(), owner.entries.get(holder.getAdapterPosition()).first.name);
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(view.getContext(), "Error: " + owner.entries.get(holder.getAdapterPosition()).first.name, Toast.LENGTH_SHORT).show();
            button.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
