/*
 * Removes a fixed option name from the watchlist through WatchlistStore.removeOption, for rows
 * whose button was set up by a partial bind. The button is hidden and the progress bar shown
 * first; an exception restores both and shows a toast with the name.
 */
package app.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.watchlist.WatchlistStore;

public class RemoveOptionNameClickListener implements View.OnClickListener {
    public final SearchAdapter owner;
    public final TextView button;
    public final ProgressBar progressBar;
    public final String optionName;

    public RemoveOptionNameClickListener(SearchAdapter owner, TextView button, ProgressBar progressBar,
                     String optionName) {
        this.owner = owner;
        this.button = button;
        this.progressBar = progressBar;
        this.optionName = optionName;
    }

    @Override
    public void onClick(View view) {
        button.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        try {
            // Needs owner.activity to be non-null; a failure there lands in the catch like any
            // other.
            WatchlistStore.removeOption(owner.activity.getApplicationContext(), optionName);
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(view.getContext(), "Error: " + optionName, Toast.LENGTH_SHORT).show();
            button.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
