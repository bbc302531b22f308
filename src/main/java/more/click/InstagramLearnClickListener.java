/*
 * Click handler that hands a view intent for the app's Instagram learning profile to the system,
 * which opens it in a matching app or browser.
 */
package more.click;

import android.content.Intent;
import android.net.Uri;
import android.view.View;


import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;

/**
 * Opens the app's Instagram learning page.
 */
public class InstagramLearnClickListener implements View.OnClickListener {

    private final MoreFragment fragment;

    public InstagramLearnClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The intent is started through the fragment, so the fragment has to be attached.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/ExampleTradingApp.learn")));
    }
}
