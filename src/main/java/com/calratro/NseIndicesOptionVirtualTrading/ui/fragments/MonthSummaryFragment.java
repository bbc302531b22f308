/*
 * Shows one month of trading results as a calendar grid, with month totals and a list of daily
 * records below it. The selected year and zero-based month live in two fields; onCreateView sets
 * them to today, and then setupMonthPicker, populateCalendarGrid and setupRecyclerView read them
 * in that order. Picking a month rewrites the fields and redraws only the header and the grid; the
 * list from loadPortfolio does not follow the month. Grid cells are 42 TextViews named date_1 to
 * date_42, looked up by name. Errors are caught and ignored step by step, which can leave views
 * partly filled.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.whiteelephant.monthpicker.MonthPickerDialog;

import app.assetpack.AppUtilsKt;

import app.adapter.ItemClickListener;

import app.adapter.MonthlySummaryAdapter;

import app.adapter.RecyclerItemTouchListener;

import app.database.PortfolioDatabase;

import app.dialogs.ChargesDialog;

import app.dialogs.DaySummaryDialog;

import app.options.PnlRecord;

import app.options.ValueTotals;

import app.order.ui.OrderUiUtils;

import calculators.PortfolioSummaryCalculator;

import app.order.PortfolioPnlCalculator;

import app.navigation.NavigateUpClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MonthSummaryFragment extends Fragment {
    /**
     * Created once with an empty list. loadPortfolio later swaps its items, while the recycler
     * view keeps this same adapter.
     */
    public final MonthlySummaryAdapter portfolioAdapter = new MonthlySummaryAdapter(new ArrayList<>());
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public View rootView;

    /**
     * selectedMonth is zero-based, as in Calendar, so January is 0; every key built from it adds
     * 1.
     */
    public int selectedYear, selectedMonth;

    public MonthSummaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View  view = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_month_summary, container, false);

        // The selection must be set before the setup calls below, because each of them reads these
        // fields.
        Calendar now = Calendar.getInstance();
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH);

        Toolbar toolBar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        toolBar.setNavigationOnClickListener(new NavigateUpClickListener(this));

        setupMonthPicker(view);
        populateCalendarGrid(view);
        setupRecyclerView(view);


        rootView = view;
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this fragment from another screen applies it
        // again.
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void loadPortfolio() {
        try {
            // Only the context is passed, so the list holds daily records regardless of the month
            // chosen in the picker.
            ArrayList<PnlRecord> pnlRecordArrayList = PortfolioPnlCalculator.getDailyRecords(requireContext());

            portfolioAdapter.items = pnlRecordArrayList;
            portfolioAdapter.notifyDataSetChanged();

            // INVISIBLE rather than GONE keeps the empty view's space in the layout while records
            // exist.
            emptyView.setVisibility(pnlRecordArrayList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception ignore) { }
    }

    /**
     * A positive value gets green, a negative one red, and exactly zero grey.
     */
    public final void setPnlColor(TextView textView, double totalPnl) {
        String color = "#817c7c";
        if(totalPnl > 0) {
            color = "#008000";
        } else if (totalPnl < 0) {
            color = "#FF0000";
        }

        textView.setTextColor(Color.parseColor(color));
    }

    public final void setupMonthPicker(View view) {
        try {
            Calendar now = Calendar.getInstance();
            // Day 1 stops a current date such as the 31st from spilling into the next month when a
            // 30-day month is selected.
            now.set(Calendar.DAY_OF_MONTH, 1);
            now.set(Calendar.MONTH, selectedMonth);
            now.set(Calendar.YEAR, selectedYear);


            TextView textView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.date);
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
            // Gives the full month name in the default locale followed by the year, for example
            // "March 2024".
            String selectedMonthYear = sdf.format(now.getTime()) + " " + now.get(Calendar.YEAR);
            textView.setText(selectedMonthYear);

            // Each call replaces the header's click listener, so running this method again after a
            // pick still leaves a single listener.
            textView.setOnClickListener(v -> {
                try {

                    Calendar today = Calendar.getInstance();
                    int currentYear = today.get(Calendar.YEAR);
                    int currentMonth = today.get(Calendar.MONTH);

                    // The picker allows only the years 2021 to 2030, across all twelve months.
                    int maxYear = 2030;
                    int minYear = 2021;

                    int maxMonth = 11;
                    int minMonth = 0;


                    // The lambda's parameters shadow the fields, so the fields are set through the
                    // outer-class reference. The header and the grid are then redrawn, but the
                    // list is not. The builder starts from today's year and month, and the
                    // activated values below put the picker on the month currently shown.
                    MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(requireContext(), (selectedMonth, selectedYear) -> {
                        MonthSummaryFragment.this.selectedMonth = selectedMonth;
                        MonthSummaryFragment.this.selectedYear = selectedYear;

                        setupMonthPicker(view);
                        populateCalendarGrid(view);

                    }, currentYear, currentMonth);

                    // Activated month, year limits, title and month range of the picker
                    builder.setActivatedMonth(MonthSummaryFragment.this.selectedMonth);
                    builder.setMinYear(minYear);
                    builder.setActivatedYear(selectedYear);
                    builder.setMaxYear(maxYear);
                    builder.setMinMonth(minMonth);
                    builder.setTitle("Select trading month");
                    builder.setMinMonth(minMonth);
                    builder.setMonthRange(minMonth, maxMonth);
                    builder.build().show();
                } catch (Exception ignore) { }
            });

        } catch (Exception ignore) {}
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void populateCalendarGrid(View view) {
        try {
            // Key for the month with a zero day part: year*10000 + month*100. March 2024 gives
            // 20240300, and the click handler adds the day, so the 15th becomes 20240315.
            long yearMonthInt = (selectedYear * 10000L) + ((selectedMonth + 1) * 100L);

            Calendar firstDay = Calendar.getInstance();
            firstDay.set(selectedYear, selectedMonth, 1);
            int dayOfWeek = firstDay.get(Calendar.DAY_OF_WEEK);
            // Turns Calendar's Sunday=1 through Saturday=7 into 0 through 6, the number of blank
            // cells before day 1 in a grid whose rows start on Sunday. A month that starts on a
            // Wednesday leaves 3 blanks.
            int firstWeekday = (dayOfWeek == Calendar.SUNDAY) ? 0 : dayOfWeek - 1;

            // Get all PnLs for the month
            float[] pnlsThisMonth = PortfolioPnlCalculator.getDailyPnls(requireContext(), yearMonthInt);

            // Both arrays are read at index day-1, so each needs at least one entry per day of the
            // month. An index error on a day lands in that day's catch and skips it.
            ValueTotals[] valueTotalsOfFewMonths = PortfolioSummaryCalculator.getDailyTotals(requireContext(), yearMonthInt);

            // Calculate the total days in the selected month
            int totalDaysInMonth;
            int monthNumber = selectedMonth + 1;
            if (monthNumber == 2) {
                // GregorianCalendar.isLeapYear applies the century rule, so 2100 gives 28 days and
                // 2000 gives 29.
                totalDaysInMonth = new java.util.GregorianCalendar().isLeapYear(selectedYear) ? 29 : 28;
            } else if (monthNumber == 4 || monthNumber == 6 || monthNumber == 9 || monthNumber == 11) {
                totalDaysInMonth = 30;
            } else {
                totalDaysInMonth = 31;
            }

            // Hide the blank TextViews before the first day of the month
            for (int i = 1; i <= firstWeekday; i++) {
                try {
                    String dateId = "date_" + i;
                    int resId = getResources().getIdentifier(dateId, "id", requireContext().getPackageName());
                    TextView textView = view.findViewById(resId);
                    textView.setVisibility(View.INVISIBLE);
                } catch (Exception ignore) {

                }
            }

            // Hide the blank TextViews after the last day of the month; an unused sixth row is removed
            int lastDayIndex = firstWeekday + totalDaysInMonth + 1;

            // lastDayIndex is the first cell after the last day. A 28-day month starting on Sunday
            // gives 29, so cells 29-35 become INVISIBLE and cells 36-42 become GONE. A 31-day
            // month starting on Saturday gives 38, so only cells 38-42 turn INVISIBLE.
            for (int i = lastDayIndex; i <= 42; i++) {
                try {
                    String dateId = "date_" + i;
                    int resId = getResources().getIdentifier(dateId, "id", requireContext().getPackageName());
                    TextView textView = view.findViewById(resId);
                    // The sixth row is collapsed only when no day reaches cell 36. Otherwise its
                    // empty cells stay INVISIBLE so that the row keeps its spacing.
                    if(i >= 36 && lastDayIndex <= 36) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception ignore) {

                }
            }

            // Collects the month's charges day by day. The brokerage text, the net gain and the
            // charges dialog all read this one object.
            ValueTotals monthTotals = new ValueTotals();

            double totalPnl = 0;

            // Now, populate the TextViews for the days of the month
            for (int day = 1; day <= totalDaysInMonth; day++) {
                try {
                    // Day d goes into cell firstWeekday + d, so with 3 blanks day 1 lands in
                    // date_4.
                    String dateId = "date_" + (firstWeekday + day);
                    int resId = getResources().getIdentifier(dateId, "id", requireContext().getPackageName());
                    TextView textView = view.findViewById(resId);

                    // Set the day number in the TextView
                    textView.setText("" + day);

                    // Get the PnL for the current day
                    float pnlForDay = pnlsThisMonth[day - 1] - (float) valueTotalsOfFewMonths[day - 1].total();

                    // Set the background based on the PnL value
                    int backgroundResId;

                    // The colour follows the net figure, which is gross P&L minus that day's
                    // charges. A gross of 1500 with 40 in charges gives 1460, which is medium
                    // green. Shades are light below 1000 in size, medium below 10000 and high from
                    // 10000 up, mirrored for losses; exactly zero gets the no-trade background.
                    if (pnlForDay > 0) {
                        // If PnL is positive, set green background color
                        if (pnlForDay < 1000) {
                            backgroundResId = com.calratro.NseIndicesOptionVirtualTrading.R.drawable.monthly_statement_light_green_background;
                        } else if (pnlForDay < 10000) {
                            backgroundResId = com.calratro.NseIndicesOptionVirtualTrading.R.drawable.monthly_statement_medium_green_background;
                        } else {
                            backgroundResId = com.calratro.NseIndicesOptionVirtualTrading.R.drawable.monthly_statement_high_green_background;
                        }
                    } else if (pnlForDay < 0) {
                        // If PnL is negative, set red background color
                        if (pnlForDay > -1000) {
                            backgroundResId = com.calratro.NseIndicesOptionVirtualTrading.R.drawable.monthly_statement_light_red_background;
                        } else if (pnlForDay > -10000) {
                            backgroundResId = com.calratro.NseIndicesOptionVirtualTrading.R.drawable.monthly_statement_medium_red_background;
                        } else {
                            backgroundResId = com.calratro.NseIndicesOptionVirtualTrading.R.drawable.monthly_statement_high_red_background;
                        }
                    } else {
                        // If PnL is zero, set the no-trade background
                        backgroundResId = com.calratro.NseIndicesOptionVirtualTrading.R.drawable.monthly_statement_no_trade_background;
                    }

                    if (backgroundResId != -1) {
                        // Set the background resource directly
                        textView.setBackground(requireContext().getDrawable(backgroundResId));
                    }

                    // Copied because the loop variable changes, and an anonymous class can capture
                    // only an effectively final local.
                    int day2 = day;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the fields at click time. Every month pick redraws the grid,
                            // so they match the month the cell was filled for.
                            long month = ((selectedYear * 10000L) + ((selectedMonth + 1) * 100L));

                            long day = month + day2;

                            PnlRecord pnlRecord;
                            Context context = requireContext();
                            // Opens the history database for this one click and closes it after
                            // reading, so no connection is held between clicks. The record
                            // combines the day's gross P&L with its charges.
                            PortfolioDatabase portfolioDatabase = new PortfolioDatabase(context, context.getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_history_portfolio), null, 1);
                            float pnl = portfolioDatabase.getTotalPnl(day);
                            ValueTotals valueTotals = PortfolioSummaryCalculator.getTotals(context, day);
                            pnlRecord = new PnlRecord(day, pnl, valueTotals);
                            portfolioDatabase.close();

                            DaySummaryDialog.show(requireActivity(), pnlRecord);
                        }
                    });

                    // These come last in the try block, so a day that fails earlier adds nothing
                    // to the month totals.
                    monthTotals.add(valueTotalsOfFewMonths[day - 1]);
                    totalPnl += pnlsThisMonth[day - 1];

                    textView.setVisibility(View.VISIBLE);
                } catch (Exception ignore) {

                }
            }



            TextView totalPnlTv = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.total_pnl);
            TextView brokerageTv = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.brokerage);
            TextView netGainTv = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.net_gain);

            LinearLayout brokerageLayout = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.brokerage_layout);
            // Each summary view is null-checked, so a layout without one of them still gets the
            // others filled.
            if (brokerageLayout != null) {
                brokerageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Shows the charges collected during this render; the next render sets a
                        // new listener with its own totals.
                        ChargesDialog.showCharges(requireActivity(), monthTotals);
                    }
                });
            }


            // The total is gross: the daily P&L summed without charges, unlike the figures behind
            // the cell colours.
            if (totalPnlTv != null) {
                totalPnlTv.setText(AppUtilsKt.formatRupees(totalPnl));
                setPnlColor(totalPnlTv, totalPnl);
            }

            if(brokerageTv != null) {
                brokerageTv.setText(AppUtilsKt.formatRupees((monthTotals.total())));
            }

            if(netGainTv != null) {
                // Net gain subtracts the month's summed charges, so 5000 gross with 300 in charges
                // shows 4700 in green.
                double netGain = totalPnl - monthTotals.total();
                netGainTv.setText(AppUtilsKt.formatRupees(netGain));
                setPnlColor(netGainTv, netGain);
            }

        } catch (Exception e) {

        }
    }

    public final void setupRecyclerView(View view) {
        try {
            recyclerView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.portfolio_recyclerView);
            swipeRefreshLayout = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.portfolio_swipeRefreshLayout);
            emptyView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.portfolio_empty_view);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            recyclerView.setAdapter(portfolioAdapter);

            // Pull-to-refresh is handled by an ActionDispatcher that receives this fragment.
            swipeRefreshLayout.setOnRefreshListener(new app.ui.listeners.ActionDispatcher(this));

            recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(requireContext(), recyclerView, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position is clamped into the list's index range, so position 7 with five
                    // items opens the item at index 4.
                    DaySummaryDialog.show(requireActivity(), portfolioAdapter.items.get(Math.max(0, Math.min(portfolioAdapter.items.size()-1, position))));
                }

                @Override
                public void onItemLongClick(View view, int position) { }
            }));

            // Called last because loadPortfolio writes to both the adapter and the empty view,
            // which are set up above.
            loadPortfolio();
        } catch (Exception ignore) {

        }
    }

}
