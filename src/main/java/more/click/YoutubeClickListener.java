/*
 * Handles a tap by firing a view intent for a fixed YouTube channel link through the fragment, so
 * the system chooses the app.
 */
package more.click;

import android.content.Intent;
import android.net.Uri;
import android.view.View;


import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;

/**
 * Opens the app's YouTube channel.
 */
public class YoutubeClickListener implements View.OnClickListener {

    private final MoreFragment fragment;

    public YoutubeClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Throws ActivityNotFoundException when no installed app accepts the view intent.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/@ExampleTradingApp")));
    }
}
