/*
 * Set as the chart WebView's client; the view and the bar are captured at construction, so the
 * callback can switch them without looking them up.
 */
package chartlisteners;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.charts.TradingViewChartsFragment;

/** Shows the chart page once it has loaded, in place of the progress bar. */
public class ChartPageClient extends WebViewClient {
    public final TradingViewChartsFragment fragment;
    public final ProgressBar progressBar;
    public final WebView webView;

    public ChartPageClient(TradingViewChartsFragment fragment, ProgressBar progressBar, WebView webView) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Acts on the stored webView, not the callback's view argument; if onPageFinished fires
        // more than once, it just repeats the same visibility change.
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
