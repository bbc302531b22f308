/*
 * Implements many callback interfaces in one class and picks each behaviour from an integer kind,
 * which the constructor used sets once, with target holding the object that behaviour acts on.
 * Each interface method switches on kind and casts target to the type its matching constructor
 * took. The default branch of each switch assumes its own target type, so an instance works only
 * through the interface that fits how it was built. Refresh handlers hide the spinner and reload
 * fragment data, and execute either posts a gzipped JSON body and turns the outcome into a
 * response, or groups cursor rows into a map of sets. Menu clicks open dialogs or navigate, and
 * checked exceptions escape unwrapped through rethrow.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputContentInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ui.basket.ActiveBasketFragment;
import ui.basket.OtherBasketFragment;

import codec.NavigationEntry;

import com.example.swipebutton_library.SwipeButton;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.MonthSummaryFragment;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.charts.TradingViewChartsFragment;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata.OiVsTimeFiiDataFragment;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.moreServices.pastPositions.PastPositionsFragment;
import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;
import com.calratro.NseIndicesOptionVirtualTrading.ui.portfolio.PortfolioFragment;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;
import com.calratro.NseIndicesOptionVirtualTrading.ui.watchlist.WatchlistFragment;

import coreview.ContentInfoCompat;
import coreview.ViewCompat;

import app.dialogs.DismissTapListener;
import app.dialogs.OptionFilterDialogListener;

import app.encoding.EncodingException;

import filters.FilterDismissListener;

import app.data.encoding.EncoderConfig;
import app.data.encoding.EncoderConfigRef;
import jsonencoding.JsonEncoderContext;

import logging.Logging;

import messaging.BoundServiceConnection;
import messaging.MessagingRpc;
import messaging.WakeLockHelper;

import app.options.ChartSelectionState;

import app.orders.CancelledOrdersFragment;
import app.orders.ExecutedOrdersFragment;
import app.orders.PendingOrdersFragment;

import app.market.SpotPriceUpdater;

import requests.ParsedResponse;
import requests.ResponseParser;

import retries.Retrier;

import runtime.EventContext;

import scheduling.EventUploader;
import scheduling.StartupScheduler;

import storage.SetFactory;
import storage.StorageLoader;
import storage.StorageQuery;

import sync.SyncGuard;

import tasks.CompletionListener;
import tasks.PendingTask;
import tasks.TaskContinuation;

import app.trading.ThemeSettings;

import transport.TransportBackend;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ActionDispatcher implements InputConnectionCompat.OnCommitContentListener, Retrier.Attempt, SyncGuard.CriticalSection, SetFactory.Step, TaskContinuation, CompletionListener, SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener {

    /**
     * Set once by the constructor and read by every switch, both to choose a branch and to decide
     * which type target is cast to.
     */
    public final int kind;
    /**
     * Declared as Object so one field can hold every constructor's argument. Each use casts it
     * back to a type, and a cast that does not fit the kind throws ClassCastException.
     */
    public final Object target;

    /**
     * Kind 11 is read only by dispose, which releases the wake lock tied to this intent.
     */
    public ActionDispatcher(Intent target) { this.kind = 11; this.target = target; }

    /**
     * Kind 0 belongs to onCommitContent, which casts target to View without checking kind.
     */
    public ActionDispatcher(View target) { this.kind = 0; this.target = target; }

    /**
     * Kind 22 holds the refresh layout itself, so onRefresh can only stop its spinner; there is no
     * data to reload.
     */
    public ActionDispatcher(SwipeRefreshLayout target) { this.kind = 22; this.target = target; }

    public ActionDispatcher(NavigationEntry target) { this.kind = 1; this.target = target; }

    public ActionDispatcher(MonthSummaryFragment target) { this.kind = 14; this.target = target; }

    public ActionDispatcher(TradingViewChartsFragment target) { this.kind = 17; this.target = target; }

    public ActionDispatcher(OiVsTimeFiiDataFragment target) { this.kind = 18; this.target = target; }

    public ActionDispatcher(PastPositionsFragment target) { this.kind = 21; this.target = target; }

    public ActionDispatcher(MoreFragment target) { this.kind = 23; this.target = target; }

    public ActionDispatcher(PortfolioFragment target) { this.kind = 27; this.target = target; }

    public ActionDispatcher(ProfileFragment target) { this.kind = 28; this.target = target; }

    public ActionDispatcher(WatchlistFragment target) { this.kind = 29; this.target = target; }

    public ActionDispatcher(ActiveBasketFragment target) { this.kind = 15; this.target = target; }

    public ActionDispatcher(OtherBasketFragment target) { this.kind = 16; this.target = target; }

    /**
     * Kinds 3, 4, 5 and 6 are the cases of perform, and kind 6 is the one reached by its default
     * branch.
     */
    public ActionDispatcher(EventUploader target) { this.kind = 4; this.target = target; }

    public ActionDispatcher(StartupScheduler target) { this.kind = 6; this.target = target; }

    /**
     * Kinds 11, 12 and 13 are the cases of dispose, and 13 is reached by its default branch.
     */
    public ActionDispatcher(BoundServiceConnection.Request target) { this.kind = 12; this.target = target; }

    public ActionDispatcher(MessagingRpc target) { this.kind = 10; this.target = target; }

    public ActionDispatcher(StorageQuery target) { this.kind = 5; this.target = target; }

    public ActionDispatcher(StorageLoader target) { this.kind = 3; this.target = target; }

    /**
     * Kind 9 reaches the default branch of execute, which fills this map from cursor rows.
     */
    public ActionDispatcher(Map target) { this.kind = 9; this.target = target; }

    public ActionDispatcher(ScheduledFuture target) { this.kind = 13; this.target = target; }

    /**
     * Kind 2 is the only kind execute handles explicitly; it sends the HTTP request described by
     * the input.
     */
    public ActionDispatcher(TransportBackend target) { this.kind = 2; this.target = target; }

    public ActionDispatcher(CancelledOrdersFragment target) { this.kind = 24; this.target = target; }

    public ActionDispatcher(ExecutedOrdersFragment target) { this.kind = 25; this.target = target; }

    public ActionDispatcher(PendingOrdersFragment target) { this.kind = 26; this.target = target; }

    @Override
    public void onRefresh() {
        switch (this.kind) {
            case 14: {
                MonthSummaryFragment fragment = (MonthSummaryFragment) target;
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.loadPortfolio();
                return;
            }
            case 15: {
                ActiveBasketFragment fragment = (ActiveBasketFragment) target;
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.loadBaskets();
                return;
            }
            case 16: {
                OtherBasketFragment fragment = (OtherBasketFragment) target;
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.loadBaskets();
                return;
            }
            case 21: {
                PastPositionsFragment fragment = (PastPositionsFragment) target;
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.loadPositions();
                return;
            }
            case 22: {
                ((SwipeRefreshLayout) target).setRefreshing(false);
                return;
            }
            case 24: {
                CancelledOrdersFragment fragment = (CancelledOrdersFragment) target;
                // The three order fragments expose their layout as refreshLayout, while the other
                // fragments use swipeRefreshLayout.
                fragment.refreshLayout.setRefreshing(false);
                fragment.loadOrders();
                return;
            }
            case 25: {
                ExecutedOrdersFragment fragment = (ExecutedOrdersFragment) target;
                fragment.refreshLayout.setRefreshing(false);
                fragment.loadOrders();
                return;
            }
            case 26: {
                PendingOrdersFragment fragment = (PendingOrdersFragment) target;
                fragment.refreshLayout.setRefreshing(false);
                fragment.loadOrders();
                return;
            }
            case 27: {
                PortfolioFragment fragment = (PortfolioFragment) target;
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.refreshPortfolio();
                return;
            }
            default:
                WatchlistFragment watchlistFragment = (WatchlistFragment) target;
                watchlistFragment.swipeRefreshLayout.setRefreshing(false);
                watchlistFragment.refreshWatchlistPrices();
        }
    }

    @Override
    public Object execute(Object input) {
        try {
            switch (this.kind) {
                case 2: {
                    TransportBackend target = (TransportBackend) this.target;
                    TransportBackend.HttpRequest request = (TransportBackend.HttpRequest) input;
                    Logging.debug("CctTransportBackend", "Making request to: %s", request.url);
                    HttpURLConnection urlConnection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30000 ms, or 30 s, while the read timeout
                    // comes from the backend's readTimeout field.
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(target.readTimeout);
                    urlConnection.setDoOutput(true);
                    // Redirects are not followed here, so the 301/302/307 branch below can hand
                    // the Location header back to the caller.
                    urlConnection.setInstanceFollowRedirects(false);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.6"));
                    // The body is gzip-compressed to match this header, and a gzip response is
                    // unwrapped below when the server declares one.
                    urlConnection.setRequestProperty("Content-Encoding", "gzip");
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setRequestProperty("Accept-Encoding", "gzip");
                    // The API key header is sent only when the request carries a key; a null key
                    // sends no header.
                    String apiKey = request.apiKey;
                    if (apiKey != null) {
                        urlConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Write the gzipped JSON body; both streams are closed on success and on failure
                    try {
                        OutputStream outputStream = urlConnection.getOutputStream();
                        try {
                            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
                            try {
                                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
                                // The encoders, the fallback encoder and the null-skipping flag
                                // all come from the config behind the backend's dataEncoder.
                                EncoderConfig config = ((EncoderConfigRef) target.dataEncoder).config;
                                JsonEncoderContext encoderContext = new JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
                                encoderContext.add(request.payload, false);
                                encoderContext.close();
                                // Flushing before the gzip stream is closed moves text still
                                // buffered in the writers into the compressed body, and closing
                                // that stream then finishes it.
                                encoderContext.jsonWriter.flush();
                            } catch (Throwable th) {
                                try {
                                    gzipOutputStream.close();
                                } catch (Throwable suppressed) {
                                    th.addSuppressed(suppressed);
                                }
                                throw th;
                            }
                            gzipOutputStream.close();
                        } catch (Throwable th) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable suppressed) {
                                    th.addSuppressed(suppressed);
                                }
                            }
                            throw th;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException e) {
                        Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new TransportBackend.HttpResponse(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new TransportBackend.HttpResponse(400, null, 0L);
                    }
                    // The response status is read at this point. Any exception from here on is not
                    // caught in this branch and escapes through rethrow.
                    int responseCode = urlConnection.getResponseCode();
                    Logging.debug("CctTransportBackend", "Status Code: %d", responseCode);
                    Logging.info("CctTransportBackend", "Content-Type: %s", urlConnection.getHeaderField("Content-Type"));
                    Logging.info("CctTransportBackend", "Content-Encoding: %s", urlConnection.getHeaderField("Content-Encoding"));
                    // Redirect codes 301, 302 and 307 skip the body and return the Location
                    // header. Status 200 parses the body. Any other code returns at once with no
                    // URL and a zero wait, so a 404 gives (404, null, 0).
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode != 200) {
                            return new TransportBackend.HttpResponse(responseCode, null, 0L);
                        }
                        InputStream inputStream = urlConnection.getInputStream();
                        TransportBackend.HttpResponse response;
                        try {
                            InputStream responseStream;
                            // The body is gunzipped only when the server says it is gzip;
                            // otherwise the raw stream is parsed.
                            if ("gzip".equals(urlConnection.getHeaderField("Content-Encoding"))) {
                                responseStream = new GZIPInputStream(inputStream);
                            } else {
                                responseStream = inputStream;
                            }
                            try {
                                // Only waitMillis is kept from the parsed body; the rest of what
                                // the parser returns is dropped.
                                long waitMillis = ((ParsedResponse) ResponseParser.parse(new BufferedReader(new InputStreamReader(responseStream)))).waitMillis;
                                response = new TransportBackend.HttpResponse(responseCode, null, waitMillis);
                            } catch (Throwable th) {
                                if (responseStream != null) {
                                    try {
                                        responseStream.close();
                                    } catch (Throwable suppressed) {
                                        th.addSuppressed(suppressed);
                                    }
                                }
                                throw th;
                            }
                            if (responseStream != null) {
                                responseStream.close();
                            }
                        } catch (Throwable th) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable suppressed) {
                                    th.addSuppressed(suppressed);
                                }
                            }
                            throw th;
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        return response;
                    }
                    String headerField = urlConnection.getHeaderField("Location");
                    // If the Location header is absent, getHeaderField returns null and new
                    // URL(null) throws MalformedURLException, which escapes through rethrow.
                    return new TransportBackend.HttpResponse(responseCode, new URL(headerField), 0L);
                }
                default: {
                    // Groups rows by the id in column 0, creating a set the first time each id is
                    // seen and adding a Metadata built from columns 1 and 2. For example, rows
                    // (7,a,b) and (7,c,d) leave key 7 mapped to a set of two entries. The long id
                    // is boxed to Long for get and put, so keys put into the map beforehand must
                    // also be Long to match.
                    Map downloadUrlGroupIds = (Map) this.target;
                    Cursor cursor = (Cursor) input;
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        Set set = (Set) downloadUrlGroupIds.get(id);
                        if (set == null) {
                            set = new HashSet();
                            downloadUrlGroupIds.put(id, set);
                        }
                        set.add(new SetFactory.Metadata(cursor.getString(1), cursor.getString(2), null));
                    }
                    // The result is the filled map itself, so nothing is returned.
                    return null;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public Object perform() {
        switch (this.kind) {
            case 3:
                StorageLoader loader = (StorageLoader) target;
                return loader.load();
            case 4:
                EventUploader uploader = (EventUploader) target;
                uploader.metricsStore.reset();
                return null;
            case 5:
                StorageQuery query = (StorageQuery) target;
                return query.run();
            default:
                StartupScheduler startupScheduler = (StartupScheduler) target;
                for (EventContext eventContext : startupScheduler.eventStore.activeContexts()) {
                    startupScheduler.scheduler.schedule(eventContext, 1);
                }
                return null;
        }
    }

    @Override
    public Object parseToken(PendingTask input) {
        try {
            Bundle bundle = (Bundle) input.getResult(IOException.class);
            if (bundle == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }

            String string = bundle.getString("registration_id");
            if (string != null) {
                return string;
            }
            String unregistered = bundle.getString("unregistered");
            if (unregistered != null) {
                return unregistered;
            }
            String error = bundle.getString("error");
            // The error value "RST" gets its own message, INSTANCE_ID_RESET, and any other error
            // string becomes the exception message as it stands.
            if ("RST".equals(error)) {
                throw new IOException("INSTANCE_ID_RESET");
            } else if (error != null) {
                throw new IOException(error);
            } else {
                // A bundle with none of the three keys is logged with a stack trace and then fails
                // the same way a null bundle does.
                android.util.Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat content, int flags, Bundle bundle) {
        View view = (View) target;
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                content.requestPermission();
            } catch (Exception exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) content.unwrap();
            // A copy is made so the caller's bundle is not changed when the platform content info
            // is added to it.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipData clipData = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        // The builder implementation depends on the API level, with API 31 and later using its own
        // variant.
        ContentInfoCompat.BuilderCompat builder = Build.VERSION.SDK_INT >= 31 ? new ContentInfoCompat.BuilderCompat31Impl(clipData, 2) : new ContentInfoCompat.BuilderCompatImpl(clipData, 2);
        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(bundle);
        if (ViewCompat.performReceiveContent(view, builder.build()) == null) {
            return true;
        }
        return false;
    }

    @Override
    public void dispose(PendingTask input) {
        switch (this.kind) {
            case 11:
                Intent intent = (Intent) this.target;
                WakeLockHelper.release(intent);
                return;
            case 12:
                BoundServiceConnection.Request request = (BoundServiceConnection.Request) this.target;
                request.finish();
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int i = this.kind;
        // Stays null unless the filter dialog is built, and the check below relies on that.
        Dialog dialog = null;
        switch (i) {
            case 17:
                if (menuItem.getItemId() == R.id.menu_info) {
                    FragmentActivity activity = ((TradingViewChartsFragment) this.target).requireActivity();
                    Dialog dialog2 = new Dialog(activity);
                    dialog2.setContentView(R.layout.trading_view_details_dialog);
                    // The dialog gets a transparent window background, the full screen width and a
                    // height that wraps its content.
                    DialogWindowUtils.applyDialogStyle(Color.TRANSPARENT, dialog2.getWindow(), dialog2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((Button) dialog2.findViewById(R.id.close_button)).setOnClickListener(new DismissTapListener(dialog2));
                    dialog2.show();
                }
                return false;
            case 18:
                if (menuItem.getItemId() == R.id.menu_filter) {
                    FragmentActivity activity = ((OiVsTimeFiiDataFragment) this.target).requireActivity();
                    ChartSelectionState chartSelectionState = ((OiVsTimeFiiDataFragment) this.target).selection;
                    // With no current selection in the fragment, clicking the filter item does
                    // nothing.
                    if (chartSelectionState != null) {
                        dialog = new Dialog(activity);
                        dialog.setContentView(R.layout.view_oi_vs_time_filter_dialog);
                        DialogWindowUtils.applyDialogStyle(Color.TRANSPARENT, dialog.getWindow(), dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        CheckBox callCheckBox = dialog.findViewById(R.id.call_checkBox);
                        CheckBox putCheckBox = dialog.findViewById(R.id.put_checkBox);
                        CheckBox futureCheckBox = dialog.findViewById(R.id.future_checkBox);
                        callCheckBox.setChecked(chartSelectionState.showCall);
                        putCheckBox.setChecked(chartSelectionState.showPut);
                        futureCheckBox.setChecked(chartSelectionState.showFuture);
                        RadioButton outstandingRadio = dialog.findViewById(R.id.radio_outstanding);
                        RadioButton dayChangeRadio = dialog.findViewById(R.id.radio_daychange);
                        RadioButton indexRadio = dialog.findViewById(R.id.radio_index);
                        RadioButton stockRadio = dialog.findViewById(R.id.radio_stock);
                        outstandingRadio.setChecked(chartSelectionState.outstanding);
                        // Each radio pair is driven by one boolean, so exactly one button in a
                        // pair is checked. With outstanding true, outstanding is checked and
                        // day-change is not.
                        dayChangeRadio.setChecked(!chartSelectionState.outstanding);
                        indexRadio.setChecked(chartSelectionState.index);
                        stockRadio.setChecked(!chartSelectionState.index);
                        ((SwipeButton) dialog.findViewById(R.id.swipe_order_button)).setOnActiveListener(new OptionFilterDialogListener(dialog, chartSelectionState));
                        dialog.show();
                    }
                    if (dialog != null) {
                        // The dismiss listener hands control back to the fragment however the
                        // dialog closes.
                        dialog.setOnDismissListener(new FilterDismissListener((OiVsTimeFiiDataFragment) this.target));
                    }
                }
                return false;
            case 23:
                // The same item ids are handled here and in the default branch, but each navigates
                // with actions that start from its own screen. Two items, menu_telegram and
                // menu_dark_mode, open other UI from the context instead of navigating.
                int itemId = menuItem.getItemId();
                if (itemId == R.id.menu_add) {
                    FragmentActivity activity = ((MoreFragment) this.target).requireActivity();
                    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_services_to_addOptionFragment, null, null);
                } else if (itemId == R.id.menu_search) {
                    FragmentActivity activity = ((MoreFragment) this.target).requireActivity();
                    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_services_to_searchOptionFragment, null, null);
                } else if (itemId == R.id.menu_help) {
                    FragmentActivity activity = ((MoreFragment) this.target).requireActivity();
                    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_services_to_helpWatchlistFragment, null, null);
                } else if (itemId == R.id.menu_telegram) {
                    Context context = ((MoreFragment) this.target).requireContext();
                    SpotPriceUpdater.openTelegram(context);
                } else if (itemId == R.id.menu_option_chain) {
                    FragmentActivity activity = ((MoreFragment) this.target).requireActivity();
                    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_services_to_viewOptionChainFragment, null, null);
                } else if (itemId == R.id.menu_dark_mode) {
                    Context context = ((MoreFragment) this.target).requireContext();
                    ThemeSettings.showThemeDialog(context);
                }
                return false;
            default:
                // Any kind without a case reaches here and must hold a ProfileFragment.
                int itemId2 = menuItem.getItemId();
                if (itemId2 == R.id.menu_add) {
                    FragmentActivity activity = ((ProfileFragment) this.target).requireActivity();
                    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_profile_to_addOptionFragment, null, null);
                } else if (itemId2 == R.id.menu_search) {
                    FragmentActivity activity = ((ProfileFragment) this.target).requireActivity();
                    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_profile_to_searchOptionFragment, null, null);
                } else if (itemId2 == R.id.menu_help) {
                    FragmentActivity activity = ((ProfileFragment) this.target).requireActivity();
                    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_profile_to_helpWatchlistFragment, null, null);
                } else if (itemId2 == R.id.menu_telegram) {
                    Context context = ((ProfileFragment) this.target).requireContext();
                    SpotPriceUpdater.openTelegram(context);
                } else if (itemId2 == R.id.menu_option_chain) {
                    FragmentActivity activity = ((ProfileFragment) this.target).requireActivity();
                    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_profile_to_viewOptionChainFragment, null, null);
                } else if (itemId2 == R.id.menu_dark_mode) {
                    Context context = ((ProfileFragment) this.target).requireContext();
                    ThemeSettings.showThemeDialog(context);
                }
                return false;
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so it checks nothing and the original Throwable is thrown as it
        // is. The declared return type lets callers write throw rethrow(x), so the compiler treats
        // that path as ending, even though this method never returns.
        throw (T) thrown;
    }
}
