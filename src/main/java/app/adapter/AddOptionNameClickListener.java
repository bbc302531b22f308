/*
 * Adds a fixed option name to the watchlist when the Add button is tapped, for rows whose button
 * was set up by a partial bind. It hides the button and shows the progress bar first; an exception
 * restores both and shows a toast with the name.
 */
package app.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calratro.NseIndicesOptionVirtualTrading.ui.watchlist.WatchlistFragment;

public class AddOptionNameClickListener implements View.OnClickListener {
    public final TextView button;
    public final ProgressBar progressBar;
    /**
     * Captured when the listener is built, so the click does not depend on the holder's current
     * position.
     */
    public final String optionName;

    public AddOptionNameClickListener(SearchAdapter owner, TextView button, ProgressBar progressBar,
                                       String optionName) {

        this.button = button;
        this.progressBar = progressBar;
        this.optionName = optionName;
    }

    @Override
    public void onClick(View view) {
        button.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        try {
            WatchlistFragment.addToWatchlist(view.getContext(), optionName);
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(view.getContext(), "Error: " + optionName, Toast.LENGTH_SHORT).show();
            button.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
