/*
 * Shows FII and DII activity for one chosen day: cash buy/sell values, the FII futures value and
 * OI amount, outstanding long/short totals, and day changes for calls, puts and futures, each
 * switchable between index and stock figures. onCreateView picks the day from the arguments or
 * today, wires the listeners and calls loadData. loadData draws at once when the CalendarStore
 * singleton is ready; otherwise it fetches a JSON list of days, fills the store's dayQuotes and
 * latestQuote, marks it ready and draws. bindStockValues decides between the empty view and the
 * main view and then calls the other two bind methods. All three read the day from the year, month
 * and day fields and the quote from the shared store.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.assetpack.AppUtilsKt;
import app.market.OptionChainRequest;
import app.options.CalendarStore;
import app.options.DayQuote;
import app.order.ui.OrderUiUtils;
import app.ui.listeners.DateClickListener;
import app.ui.listeners.DayWiseCardClickListener;
import app.ui.listeners.IndexRadioListener;
import app.ui.listeners.OiCardClickListener;
import app.ui.listeners.OutstandingIndexRadioListener;
import app.ui.listeners.OutstandingStockRadioListener;
import app.ui.listeners.StockRadioListener;

import app.navigation.NavigateUpClickListener;
import network.RequestQueueProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.market.SpotPriceUpdater;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class FiiDiiDataFragment extends Fragment {
    public static final int NO_RETRY = 0;

    public ConstraintLayout mainView;
    public NestedScrollView emptyViewScroll;
    public ProgressBar progressBar;

    /**
     * Day to show, with month zero-based as in Calendar.MONTH (0 is January). Every bind method
     * reads these fields again on each call, so changing them and calling bindStockValues redraws
     * the page for another day.
     */
    public int year;
    public int month;
    public int day;
    /**
     * Chooses index totals (true) or stock totals (false) in bindOutstandingValues, and is read
     * again on each call.
     */
    public boolean isOutstandingIndexSegment = true;
    /**
     * Chooses index (true) or stock (false) day-change figures in bindIndexValues, and is read
     * again on each call.
     */
    public boolean isIndexSegment = true;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_fii_dii_data, viewGroup, false);
        // The three state views are kept in fields because loadData and bindStockValues toggle
        // them through the fields, not through the passed view, so they must be looked up before
        // loadData is called below.
        mainView = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.fii_data_main_view);
        emptyViewScroll = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.empty_view_scroll);
        progressBar = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.progressbar);

        Bundle bundle = getArguments();
        // Today is the default, and each of the three bundle keys overrides only its own field, so
        // a bundle holding just "day" keeps today's month and year.
        Calendar calendar = Calendar.getInstance();

        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);

        if (bundle != null) {
            if (bundle.containsKey("year")) {
                this.year = bundle.getInt("year");
            }
            if (bundle.containsKey("month")) {
                this.month = bundle.getInt("month");
            }
            if (bundle.containsKey("day")) {
                this.day = bundle.getInt("day");
            }
        }

        TextView textView = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.date);
        // Only the date fields are set, so the time of day stays current. Calendar is lenient by
        // default, so day 31 in a 30-day month rolls over to the first of the next month in the
        // shown text, while the fields keep 31.
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.set(Calendar.YEAR, year);
        dateCalendar.set(Calendar.MONTH, month);
        dateCalendar.set(Calendar.DAY_OF_MONTH, day);
        Date date = dateCalendar.getTime();
        // MMMM spells the month name in full, using the device's default locale.
        textView.setText(new SimpleDateFormat("dd MMMM yyyy").format(date));

        LinearLayout dateLayout = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.date_layout);
        // The three ints are passed by value, as they stand after the bundle override.
        dateLayout.setOnClickListener(new DateClickListener(this, year, month, day));

        CardView oiCardView = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.oi_vs_time_cardview);
        CardView dayWiseDataLayout = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.daywise_data_layout);

        oiCardView.setOnClickListener(new OiCardClickListener(this));
        dayWiseDataLayout.setOnClickListener(new DayWiseCardClickListener(this));

        //Inside Outstanding Card

        RadioButton outstandingIndexRadioButton = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_radio_index);
        RadioButton outstandingStockRadioButton = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_radio_stock);
        // The root view is passed along with the fragment because the bind methods look up every
        // widget through a view argument.
        outstandingIndexRadioButton.setOnClickListener(new OutstandingIndexRadioListener(this, v));
        outstandingStockRadioButton.setOnClickListener(new OutstandingStockRadioListener(this, v));


        RadioButton indexRadioButton = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.radio_index);
        RadioButton stockRadioButton = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.radio_stock);
        indexRadioButton.setOnClickListener(new IndexRadioListener(this, v));
        stockRadioButton.setOnClickListener(new StockRadioListener(this, v));

        // Must come after the field setup above, since the bind methods read year, month and day
        // and the three state views. When the store is already ready, the cards are drawn before
        // onCreateView returns.
        loadData(v);

        Toolbar mToolbar = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        mToolbar.setNavigationOnClickListener(new NavigateUpClickListener(this));

        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, not only at creation.
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Puts the page into its loading state (progress bar shown, content and empty views hidden),
     * then either draws from the store right away or sends a request. When that request ends in
     * any way, bindStockValues makes the final choice between the main view and the empty view.
     */
    public final void loadData(View view) {

        if (view == null) return;

        // The outer try drops any exception from the view changes or from building and queuing the
        // request. If one occurs after the progress bar is shown, such as requireContext on a
        // detached fragment, the page stays in its loading state.
        try {
            progressBar.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            emptyViewScroll.setVisibility(View.INVISIBLE);

            // The ready flag lives in the singleton store, so once one load has succeeded, later
            // fragments draw without a network call.
            if (CalendarStore.getInstance().ready) {
                bindStockValues(view);
            } else {
                // The request is queued with IMMEDIATE priority on the shared queue below, and its
                // callbacks run after onCreateView has already returned.
                String url = "https://backend.example/api/v1/fiidiidata/";

                // The null-body path calls loadData again. An error answer shows the empty view
                // (the store is not ready), so a failing server is not asked again in a loop.
                OptionChainRequest request = new OptionChainRequest(0, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        // Becomes true only after the loop below has finished every entry without
                        // an exception.
                        boolean readyState = false;

                        if (jsonObject == null) {
                            loadData(view);
                        } else {
                            try {
                                // The list is cleared only after "data" has been read as an array,
                                // so an answer without it leaves the earlier dayQuotes untouched.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Days left by an earlier, partly parsed answer are not kept twice.
                                CalendarStore.getInstance().dayQuotes.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    String date = object.getString("date");
                                    // Money values are read as doubles and narrowed to float,
                                    // which keeps about seven significant digits: 12345.67
                                    // survives, but 123456789.12 becomes 123456792. A missing key
                                    // throws JSONException and stops the whole loop.
                                    float fiiCashValue = (float) object.getDouble("fii_cm");
                                    float diiCashValue = (float) object.getDouble("dii_cm");
                                    float totalFutureValue = (float) object.getDouble("fii_fna");
                                    float totalFoaFiiNetShortValue = (float) object.getDouble("fii_foa");

                                    // Position counts are read as long. A missing key or a value
                                    // that cannot be read as a number throws, leaving the entries
                                    // added so far in dayQuotes.
                                    long fiiIfl = object.getLong("fii_ifl");
                                    long fiiIflc = object.getLong("fii_iflc");
                                    long fiiIfs = object.getLong("fii_ifs");
                                    long fiiIfsc = object.getLong("fii_ifsc");
                                    long fiiSfl = object.getLong("fii_sfl");
                                    long fiiSflc = object.getLong("fii_sflc");
                                    long fiiSfs = object.getLong("fii_sfs");
                                    long fiiSfsc = object.getLong("fii_sfsc");

                                    long fiiIocl = object.getLong("fii_iocl");
                                    long fiiIoclc = object.getLong("fii_ioclc");
                                    long fiiIocs = object.getLong("fii_iocs");
                                    long fiiIocsc = object.getLong("fii_iocsc");
                                    long fiiIopl = object.getLong("fii_iopl");
                                    long fiiIoplc = object.getLong("fii_ioplc");
                                    long fiiIops = object.getLong("fii_iops");
                                    long fiiIopsc = object.getLong("fii_iopsc");
                                    long fiiSocl = object.getLong("fii_socl");
                                    long fiiSoclc = object.getLong("fii_soclc");
                                    long fiiSocs = object.getLong("fii_socs");
                                    long fiiSocsc = object.getLong("fii_socsc");
                                    long fiiSopl = object.getLong("fii_sopl");
                                    long fiiSoplc = object.getLong("fii_soplc");
                                    long fiiSops = object.getLong("fii_sops");
                                    long fiiSopsc = object.getLong("fii_sopsc");

                                    // The arguments are positional, so their order must match the
                                    // DayQuote constructor. Swapping two long counts would still
                                    // compile and put the wrong figures under the wrong labels.
                                    DayQuote dayQuote = new DayQuote(
                                            date,
                                            fiiCashValue,
                                            diiCashValue,
                                            totalFutureValue,
                                            totalFoaFiiNetShortValue,

                                            fiiIfl,
                                            fiiIflc,
                                            fiiIfs,
                                            fiiIfsc,
                                            fiiSfl,
                                            fiiSflc,
                                            fiiSfs,
                                            fiiSfsc,

                                            fiiIocl,
                                            fiiIoclc,
                                            fiiIocs,
                                            fiiIocsc,
                                            fiiIopl,
                                            fiiIoplc,
                                            fiiIops,
                                            fiiIopsc,
                                            fiiSocl,
                                            fiiSoclc,
                                            fiiSocs,
                                            fiiSocsc,
                                            fiiSopl,
                                            fiiSoplc,
                                            fiiSops,
                                            fiiSopsc);

                                    CalendarStore calendarStore = CalendarStore.getInstance();
                                    calendarStore.dayQuotes.add(dayQuote);

                                    DayQuote calendarLatestQuote = calendarStore.latestQuote;
                                    // Dates are compared as strings, ignoring case, so latestQuote
                                    // follows the lexically greatest date. With strict less-than,
                                    // a later entry with an equal date keeps the earlier one. The
                                    // store must already hold a non-null latestQuote before the
                                    // first entry, or this line throws and the catch takes over.
                                    if (calendarLatestQuote.date.compareToIgnoreCase(dayQuote.date) < 0) {
                                        calendarStore.latestQuote = dayQuote;
                                    }
                                }
                                // Data counts as loaded only when every entry was parsed
                                CalendarStore.getInstance().ready = true;
                                readyState = true;
                            } catch (Exception e) {
                                bindStockValues(view);
                            }

                            // readyState is true only when this response parsed completely. After
                            // a parse failure the catch above shows the empty view instead.
                            if (readyState && CalendarStore.getInstance().ready) {
                                bindStockValues(view);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No retry is scheduled here, so a new attempt needs another call to
                        // loadData.
                        bindStockValues(view);
                    }
                }, Request.Priority.IMMEDIATE);

                // The provider's queue field is cast to Volley's RequestQueue before the request
                // is added.
                RequestQueue queue = (RequestQueue) RequestQueueProvider.getInstance(requireContext()).requestQueue;
                queue.add(request);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Fills the day-change cards for calls, puts and futures from the chosen day's quote. It makes
     * no ready or date check of its own and relies on bindStockValues having made them before
     * calling it.
     */
    public final void bindIndexValues(View view) {
        if (view == null) return;

        int year = this.year;
        int month = this.month;
        int day = this.day;

        DayQuote dayQuote = CalendarStore.getInstance().getQuote(year, month, day);

        TextView indexDayTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.fii_activity_day);
        indexDayTextView.setText("FII Activity on " + dayQuote.getFormattedDate());

        TextView callIndexLongChangeTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.call_index_long_change);
        TextView callIndexLongChangePercentageTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.call_index_long_change_perc);
        TextView callIndexLongStatusTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.call_index_long_status);
        TextView callIndexShortChangeTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.call_index_short_change);
        TextView callIndexShortChangePercentageTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.call_index_short_change_perc);
        TextView callIndexShortStatusTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.call_index_short_status);
        TextView callIndexNetLongValueTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.call_index_net);
        TextView callIndexNetShortValueTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.call_index_net_status);

        TextView putIndexLongChangeTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.put_index_long_change);
        TextView putIndexLongChangePercentageTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.put_index_long_change_perc);
        TextView putIndexLongStatusTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.put_index_long_status);
        TextView putIndexShortChangeTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.put_index_short_change);
        TextView putIndexShortChangePercentageTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.put_index_short_change_perc);
        TextView putIndexShortStatusTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.put_index_short_status);
        TextView putIndexNetLongValueTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.put_index_net);
        TextView putIndexNetShortValueTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.put_index_net_status);

        TextView futureIndexLongChangeTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.future_index_long_change);
        TextView futureIndexLongChangePercentageTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.future_index_long_change_perc);
        TextView futureIndexLongStatusTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.future_index_long_status);
        TextView futureIndexShortChangeTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.future_index_short_change);
        TextView futureIndexShortChangePercentageTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.future_index_short_change_perc);
        TextView futureIndexShortStatusTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.future_index_short_status);
        TextView futureIndexNetLongValueTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.future_index_net);
        TextView futureIndexNetShortValueTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.future_index_net_status);

        // The cash_* locals hold call figures. Each *_qty is the day's change and each *_total_*
        // is the position total.
        long cash_long_qty = dayQuote.indexCallLongChange;
        long cash_short_qty = dayQuote.indexCallShortChange;
        long put_long_qty = dayQuote.indexPutLongChange;
        long put_short_qty = dayQuote.indexPutShortChange;
        long fut_long_qty = dayQuote.indexFutureLongChange;
        long fut_short_qty = dayQuote.indexFutureShortChange;
        long cash_total_long = dayQuote.indexCallLong;
        long cash_total_short = dayQuote.indexCallShort;
        long put_total_long = dayQuote.indexPutLong;
        long put_total_short = dayQuote.indexPutShort;
        long fut_total_long = dayQuote.indexFutureLong;
        long fut_total_short = dayQuote.indexFutureShort;

        // Setting isIndexSegment to false swaps all twelve inputs to stock figures, and the
        // arithmetic below is the same for both segments.
        if (!isIndexSegment) {
            cash_long_qty = dayQuote.stockCallLongChange;
            cash_short_qty = dayQuote.stockCallShortChange;
            put_long_qty = dayQuote.stockPutLongChange;
            put_short_qty = dayQuote.stockPutShortChange;
            fut_long_qty = dayQuote.stockFutureLongChange;
            fut_short_qty = dayQuote.stockFutureShortChange;
            cash_total_long = dayQuote.stockCallLong;
            cash_total_short = dayQuote.stockCallShort;
            put_total_long = dayQuote.stockPutLong;
            put_total_short = dayQuote.stockPutShort;
            fut_total_long = dayQuote.stockFutureLong;
            fut_total_short = dayQuote.stockFutureShort;
        }


        // The change is measured against the prior total, that is the total minus the day's
        // change: a total of 1,200 with a change of 200 gives 200 / 1,000 = 0.2. The cast makes
        // this a double division, so a change equal to the total gives Infinity, or NaN when both
        // are zero, rather than an exception.
        double cashLongQtyPercentageChange = (double) cash_long_qty / (cash_total_long - cash_long_qty);
        double cashShortQtyPercentageChange = (double) cash_short_qty / (cash_total_short - cash_short_qty);
        double putLongQtyPercentageChange = (double) put_long_qty / (put_total_long - put_long_qty);
        double putShortQtyPercentageChange = (double) put_short_qty / (put_total_short - put_short_qty);
        double futLongQtyPercentageChange = (double) fut_long_qty / (fut_total_long - fut_long_qty);
        double futShortQtyPercentageChange = (double) fut_short_qty / (fut_total_short - fut_short_qty);

        // Net is the long change minus the short change: 500 long and 200 short give 300, passed
        // as a signed quantity to the formatting and sentiment helpers.
        long netCallQty = cash_long_qty - cash_short_qty;
        long netPutQty = put_long_qty - put_short_qty;
        long netFutQty = fut_long_qty - fut_short_qty;

        callIndexLongChangeTextView.setText(AppUtilsKt.formatLakhs(cash_long_qty));
        // The first argument to getBuildupLabel is true for the long side and false for the short
        // side.
        callIndexLongStatusTextView.setText(AppUtilsKt.getBuildupLabel(true, cash_long_qty));
        callIndexShortChangeTextView.setText(AppUtilsKt.formatLakhs(cash_short_qty));
        callIndexShortStatusTextView.setText(AppUtilsKt.getBuildupLabel(false, cash_short_qty));
        callIndexLongChangePercentageTextView.setText(AppUtilsKt.formatSignedPercent(cashLongQtyPercentageChange));
        callIndexShortChangePercentageTextView.setText(AppUtilsKt.formatSignedPercent(cashShortQtyPercentageChange));
        // The *NetShortValueTextView views receive the sentiment text, not a short figure, and are
        // then coloured by that same text.
        callIndexNetLongValueTextView.setText(AppUtilsKt.formatCompactLakh(netCallQty) + " Qty");
        String callSentiment = AppUtilsKt.getSentiment("CE", netCallQty);
        callIndexNetShortValueTextView.setText(callSentiment);
        SpotPriceUpdater.setSentimentColor(callIndexNetShortValueTextView, callSentiment);
        putIndexLongChangeTextView.setText(AppUtilsKt.formatLakhs(put_long_qty));
        putIndexLongStatusTextView.setText(AppUtilsKt.getBuildupLabel(true, put_long_qty));
        putIndexShortChangeTextView.setText(AppUtilsKt.formatLakhs(put_short_qty));
        putIndexShortStatusTextView.setText(AppUtilsKt.getBuildupLabel(false, put_short_qty));
        putIndexLongChangePercentageTextView.setText(AppUtilsKt.formatSignedPercent(putLongQtyPercentageChange));
        putIndexShortChangePercentageTextView.setText(AppUtilsKt.formatSignedPercent(putShortQtyPercentageChange));
        putIndexNetLongValueTextView.setText(AppUtilsKt.formatCompactLakh(netPutQty) + " Qty");
        String putSentiment = AppUtilsKt.getSentiment("PE", netPutQty);
        putIndexNetShortValueTextView.setText(putSentiment);
        SpotPriceUpdater.setSentimentColor(putIndexNetShortValueTextView, putSentiment);
        futureIndexLongChangeTextView.setText(AppUtilsKt.formatLakhs(fut_long_qty));
        futureIndexLongStatusTextView.setText(AppUtilsKt.getBuildupLabel(true, fut_long_qty));
        futureIndexShortChangeTextView.setText(AppUtilsKt.formatLakhs(fut_short_qty));
        futureIndexShortStatusTextView.setText(AppUtilsKt.getBuildupLabel(false, fut_short_qty));
        futureIndexLongChangePercentageTextView.setText(AppUtilsKt.formatSignedPercent(futLongQtyPercentageChange));
        futureIndexShortChangePercentageTextView.setText(AppUtilsKt.formatSignedPercent(futShortQtyPercentageChange));
        futureIndexNetLongValueTextView.setText(AppUtilsKt.formatCompactLakh(netFutQty) + " Qty");
        String futSentiment = AppUtilsKt.getSentiment("FUT", netFutQty);
        futureIndexNetShortValueTextView.setText(futSentiment);
        SpotPriceUpdater.setSentimentColor(futureIndexNetShortValueTextView, futSentiment);
        // Percentage colours are set last, from the float cast of each ratio, so an Infinity or
        // NaN ratio is passed through unchanged.
        SpotPriceUpdater.setValueColor(callIndexLongChangePercentageTextView, (float) cashLongQtyPercentageChange);
        SpotPriceUpdater.setValueColor(callIndexShortChangePercentageTextView, (float) cashShortQtyPercentageChange);
        SpotPriceUpdater.setValueColor(putIndexLongChangePercentageTextView, (float) putLongQtyPercentageChange);
        SpotPriceUpdater.setValueColor(putIndexShortChangePercentageTextView, (float) putShortQtyPercentageChange);
        SpotPriceUpdater.setValueColor(futureIndexLongChangePercentageTextView, (float) futLongQtyPercentageChange);
        SpotPriceUpdater.setValueColor(futureIndexShortChangePercentageTextView, (float) futShortQtyPercentageChange);
    }


    /**
     * Decides which of the three state views is shown, then draws the cash and futures money card
     * and, through the other two bind methods, every card on the page. Both the success and the
     * failure paths of loadData call it, because the ready check here turns a failed load into the
     * empty view.
     */
    public final void bindStockValues(View view) {
        if (view == null) return;

        if (!CalendarStore.getInstance().ready) {
            progressBar.setVisibility(View.INVISIBLE);
            mainView.setVisibility(View.GONE);
            emptyViewScroll.setVisibility(View.VISIBLE);
            return;
        }

        int year = this.year;
        int month = this.month;
        int day = this.day;

        DayQuote dayQuote = CalendarStore.getInstance().getQuote(year, month, day);

        // When the chosen day's quote is dated 0000-00-00, the cards stay hidden and the empty
        // view is shown with no further binding.
        if (dayQuote.date.equals("0000-00-00")) {
            progressBar.setVisibility(View.INVISIBLE);
            mainView.setVisibility(View.GONE);
            emptyViewScroll.setVisibility(View.VISIBLE);
            return;
        }

        progressBar.setVisibility(View.INVISIBLE);
        mainView.setVisibility(View.VISIBLE);
        emptyViewScroll.setVisibility(View.INVISIBLE);

        // Both helpers run only after the ready and date checks above have passed.
        bindOutstandingValues(view);
        bindIndexValues(view);

        TextView dayTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.stock_day);
        dayTextView.setText("FII-DII BUY/SELL activity on" + "\n" + dayQuote.getFormattedDate());

        TextView fiiTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.stock_fii_value_textview);
        TextView diiTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.stock_dii_value_textview);
        TextView netTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.stock_net_value_textview);
        TextView fiiFutureTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.future_fii_value_textview);
        TextView foaFiiPositionTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.future_fii_oi_amount_value_textview);

        // Net is the plain float sum of DII and FII: FII -300 and DII 500 give 200, and the same
        // sum is passed to setValueColor.
        float fiiCrores = dayQuote.fiiCashValue;
        float diiCrores = dayQuote.diiCashValue;


        fiiTextView.setText(AppUtilsKt.formatSignedRupeesCrore(fiiCrores));
        diiTextView.setText(AppUtilsKt.formatSignedRupeesCrore(diiCrores));
        netTextView.setText(AppUtilsKt.formatSignedRupeesCrore(diiCrores + fiiCrores));
        fiiFutureTextView.setText(AppUtilsKt.formatSignedRupeesCrore(dayQuote.fiiFutureValue));
        // The OI amount uses the unsigned formatter and gets no setValueColor, unlike the other
        // four values.
        foaFiiPositionTextView.setText(AppUtilsKt.formatRupeesCrore(dayQuote.fiiFutureOiAmount));
        SpotPriceUpdater.setValueColor(fiiTextView, dayQuote.fiiCashValue);
        SpotPriceUpdater.setValueColor(diiTextView, dayQuote.diiCashValue);
        SpotPriceUpdater.setValueColor(netTextView, dayQuote.diiCashValue + dayQuote.fiiCashValue);
        SpotPriceUpdater.setValueColor(fiiFutureTextView, dayQuote.fiiFutureValue);
    }

    /**
     * Fills the outstanding-position card with totals, not day changes, for calls, puts and
     * futures. isOutstandingIndexSegment chooses between index and stock totals, and, like
     * bindIndexValues, this method makes no ready or date check of its own.
     */
    public final void bindOutstandingValues(View view) {
        if (view == null) {
            return;
        }

        int year = this.year;
        int month = this.month;
        int day = this.day;

        DayQuote dayQuote = CalendarStore.getInstance().getQuote(year, month, day);

        TextView outstandingPositionDateTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_position_textview);
        outstandingPositionDateTextView.setText("Outstanding OI of FII as on" + "\n" + dayQuote.getFormattedDate());

        TextView outstandingCallIndexLongTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_call_index_long);
        TextView outstandingCallIndexShortTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_call_index_short);
        TextView outstandingCallIndexNetTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_call_index_net);
        TextView outstandingCallIndexNetStatusTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_call_index_net_status);

        TextView outstandingPutIndexLongTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_put_index_long);
        TextView outstandingPutIndexShortTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_put_index_short);
        TextView outstandingPutIndexNetTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_put_index_net);
        TextView outstandingPutIndexNetStatusTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_put_index_net_status);

        TextView outstandingFuturesIndexLongTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_future_index_long);
        TextView outstandingFuturesIndexShortTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_future_index_short);
        TextView outstandingFuturesIndexNetTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_future_index_net);
        TextView outstandingFuturesIndexNetStatusTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.outstanding_future_index_net_status);


        long cashTotalLong = dayQuote.indexCallLong;
        long cashTotalShort = dayQuote.indexCallShort;
        long putTotalLong = dayQuote.indexPutLong;
        long putTotalShort = dayQuote.indexPutShort;
        long futTotalLong = dayQuote.indexFutureLong;
        long futTotalShort = dayQuote.indexFutureShort;

        if (!isOutstandingIndexSegment) {
            cashTotalLong = dayQuote.stockCallLong;
            cashTotalShort = dayQuote.stockCallShort;
            putTotalLong = dayQuote.stockPutLong;
            putTotalShort = dayQuote.stockPutShort;
            futTotalLong = dayQuote.stockFutureLong;
            futTotalShort = dayQuote.stockFutureShort;
        }

        // Net is the total long minus the total short: 1,000 long and 1,500 short give -500, which
        // is formatted with a " Qty" suffix and passed to getSentiment with the CE, PE or FUT tag.
        long netCallQty = cashTotalLong - cashTotalShort;
        long netPutQty = putTotalLong - putTotalShort;
        long netFutQty = futTotalLong - futTotalShort;

        outstandingCallIndexLongTextView.setText(AppUtilsKt.formatCompactLakh(cashTotalLong));
        outstandingCallIndexShortTextView.setText(AppUtilsKt.formatCompactLakh(cashTotalShort));
        outstandingPutIndexLongTextView.setText(AppUtilsKt.formatCompactLakh(putTotalLong));
        outstandingPutIndexShortTextView.setText(AppUtilsKt.formatCompactLakh(putTotalShort));
        outstandingFuturesIndexLongTextView.setText(AppUtilsKt.formatCompactLakh(futTotalLong));
        outstandingFuturesIndexShortTextView.setText(AppUtilsKt.formatCompactLakh(futTotalShort));
        String netCallString = AppUtilsKt.formatCompactLakh(netCallQty) + " Qty";
        String callSentiment = AppUtilsKt.getSentiment("CE", netCallQty);
        outstandingCallIndexNetTextView.setText(netCallString);
        outstandingCallIndexNetStatusTextView.setText(callSentiment);
        SpotPriceUpdater.setSentimentColor(outstandingCallIndexNetStatusTextView, callSentiment);
        String netPutString = AppUtilsKt.formatCompactLakh(netPutQty) + " Qty";
        String putSentiment = AppUtilsKt.getSentiment("PE", netPutQty);
        outstandingPutIndexNetTextView.setText(netPutString);
        outstandingPutIndexNetStatusTextView.setText(putSentiment);
        SpotPriceUpdater.setSentimentColor(outstandingPutIndexNetStatusTextView, putSentiment);
        String netFutString = AppUtilsKt.formatCompactLakh(netFutQty) + " Qty";
        String futSentiment = AppUtilsKt.getSentiment("FUT", netFutQty);
        outstandingFuturesIndexNetTextView.setText(netFutString);
        outstandingFuturesIndexNetStatusTextView.setText(futSentiment);
        SpotPriceUpdater.setSentimentColor(outstandingFuturesIndexNetStatusTextView, futSentiment);
    }
}
