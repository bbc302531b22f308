/*
 * Switches a container between a loading state, the text of one of two string resources and an
 * empty view, chosen by the page key.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calratro.NseIndicesOptionVirtualTrading.R;

/**
 * Fills a legal page ("terms" or "privacy") with its text from the string resources. An unknown
 * page shows the empty view instead.
 */
public class PageRenderer {

    public static void loadContent(String key, ProgressBar progressBar, LinearLayout mainView, TextView emptyView) {
        progressBar.setVisibility(View.VISIBLE);
        mainView.removeAllViews();
        // 0 is never a valid resource id, so it marks an unknown key. A null key also gives 0,
        // because equals is called on the literals.
        int text = "terms".equals(key) ? R.string.terms_text : "privacy".equals(key) ? R.string.privacy_text : 0;
        progressBar.setVisibility(View.GONE);
        if (text == 0) {
            mainView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        Context context = mainView.getContext();
        TextView page = new TextView(context);
        page.setText(text);
        mainView.addView(page);
        mainView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
}
