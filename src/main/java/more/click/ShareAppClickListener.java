/*
 * Handles a tap by asking Android to view a fixed Telegram channel link, so whichever installed
 * app claims that link opens it.
 */
package more.click;

import android.content.Intent;
import android.net.Uri;
import android.view.View;


import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;

/**
 * Attached to the telegram_channel row: opens the app's Telegram channel.
 */
public class ShareAppClickListener implements View.OnClickListener {

    private final MoreFragment fragment;

    public ShareAppClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Fragment.startActivity throws ActivityNotFoundException when no installed app can handle
        // a view intent for this link.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/ExampleTradingApp")));
    }
}
