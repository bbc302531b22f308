/*
 * Shows FII open-interest data from the shared CalendarStore as a horizontal bar chart, with one
 * bar series each for futures, puts and calls as enabled by the ChartSelectionState flags.
 * onCreateView inflates the layout, wires the toolbar and a period spinner whose listener is
 * handed this fragment, then draws once. refreshChart lets other code redraw after period, month
 * or selection change. drawChart calls getFilteredRecords once per enabled series and once more
 * for the axis labels, and every call re-sorts the store's shared list in place. Bars and labels
 * line up only by position in those lists, and each bar value is net long minus short, divided by
 * 1000.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import androidx.core.util.Pair;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import listeners.SpinnerItemListener;
import listeners.CallValueFormatter;
import listeners.PutValueFormatter;
import listeners.FutureValueFormatter;

import app.ui.listeners.ActionDispatcher;

import app.market.SpotPriceUpdater;

import app.order.ui.OrderUiUtils;
import app.navigation.NavigateUpClickListener;

import app.options.ChartSelectionState;
import app.options.CalendarStore;
import app.options.DayQuote;
import app.options.DescendingDateComparator;

public class OiVsTimeFiiDataFragment extends Fragment {
    /**
     * Index 0 is "Last 7 days" in the list built in onCreateView, which matches the initial value
     * of period.
     */
    public static final int DEFAULT_SELECTION = 0;
    public View rootView;
    public SmartMaterialSpinner<String> typeSpinner, monthSpinner;
    /**
     * Must equal one of the three spinner strings exactly, because getFilteredRecords compares
     * with equals. Any other text falls through to the seven-day branch.
     */
    public String period = "Last 7 days";
    /**
     * Used only when period is "Select Month". It is compared with the month name from
     * SpotPriceUpdater.getMonthName plus a space and the year, so it must be written in that same
     * form.
     */
    public String month = "Sep 2022";
    /**
     * Read by drawChart: showFuture, showPut and showCall pick the series, outstanding picks
     * totals over day-change fields, and index picks index over stock fields.
     */
    public final ChartSelectionState selection = new ChartSelectionState();

    /**
     * Redraws into the view kept from onCreateView. Any exception is swallowed, including the
     * IllegalStateException requireContext throws when the fragment is not attached, so callers
     * never see a failure.
     */
    public static void refreshChart(OiVsTimeFiiDataFragment fragment) {
        try {
            fragment.drawChart(fragment.rootView);
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_oi_vs_time_fii_data, container, false);
        Toolbar toolbar = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        toolbar.setNavigationOnClickListener(new NavigateUpClickListener(this));
        toolbar.setOnMenuItemClickListener(new ActionDispatcher(this));
        // A failure in spinner set-up or the first draw only prints a stack trace, and the
        // inflated view is still returned.
        try {
            typeSpinner = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.type_spinner);
            monthSpinner = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.month_spinner);
            ArrayList<String> periods = new ArrayList<>();
            periods.add("Last 7 days");
            periods.add("Last 30 days");
            periods.add("Select Month");
            typeSpinner.setItem(periods);
            typeSpinner.setOnItemSelectedListener(new SpinnerItemListener(this));
            // The listener is attached before the selection is set, and index 0 keeps the spinner
            // consistent with the initial period.
            typeSpinner.setSelection(DEFAULT_SELECTION);
            // The first draw uses whatever period, month and selection hold at this moment.
            drawChart(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sorts the store's shared list in place with DescendingDateComparator, takes quotes from the
     * head of that order, then reverses the result. The chart therefore runs in the opposite order
     * to the comparator's.
     */
    public final ArrayList<DayQuote> getFilteredRecords() {
        ArrayList<DayQuote> list = new ArrayList<>();
        CalendarStore store = CalendarStore.getInstance();
        Collections.sort(store.dayQuotes, new DescendingDateComparator(store));
        ArrayList<DayQuote> all = store.dayQuotes;
        int noOfItems = 0;
        // Every quote in the chosen month is added here, and noOfItems stays 0, so the loop below
        // breaks before adding anything more. A date such as "2022-09-14" splits into "2022" at
        // index 0 and "09" at index 1, so each date needs at least two dash-separated parts.
        if (period.equals("Select Month")) {
         for (DayQuote quote: all) {
             String[] splittedDate = quote.date.split("-");
             String fullMonth = SpotPriceUpdater.getMonthName(splittedDate[1]) + " " + splittedDate[0];
             if (fullMonth.equals(month)) {
                 list.add(quote);
             }
         }
        } else if (period.equals("Last 30 days")) {
            // Takes up to 30 quotes, or fewer if the store holds fewer.
            noOfItems = 30;
        } else {
            // Covers "Last 7 days" and any unrecognised period text.
            noOfItems = 7;
        }
        // The counter counts down once per quote taken. With 10 quotes and a count of 7, the first
        // 7 are added, the count reaches 0, and the eighth pass breaks.
        for (DayQuote quote : all) {
            if (noOfItems == 0) {
                break;
            }
            list.add(quote);
            noOfItems -= 1;
        }
        // Reversing after the cut keeps the same days but flips their display order.
        Collections.reverse(list);
        return list;
    }

    /**
     * Builds one legend entry and bar data set per enabled series, styles the chart, groups the
     * bars when there is more than one series, maps x positions to day labels, and updates the
     * summary text.
     */
    public void drawChart(View rootView) {
        ArrayList<Pair<LegendEntry, BarDataSet>> pairs = new ArrayList<>();
        // Counts the enabled series; it always ends equal to pairs.size() and sets the bar width
        // below.
        int noOfIter = 0;
        if (selection.showFuture) {
            FutureValueFormatter f = new FutureValueFormatter(this);
            ArrayList<DayQuote> list = getFilteredRecords();
            ArrayList<BarEntry> barEntries = new ArrayList<>();
            int i = 0;
            for (DayQuote dq : list) {
                float y;
                if (selection.outstanding) {
                    if (selection.index) {
                        // The cast binds only to the first operand, and the subtraction is then
                        // done in float. For example, a long of 120000 and a short of 95000 give
                        // 25000, which is drawn as 25.
                        y = (float) dq.indexFutureLong - dq.indexFutureShort;
                    } else {
                        y = (float) dq.stockFutureLong - dq.stockFutureShort;
                    }
                } else {
                    if (selection.index) {
                        y = (float) dq.indexFutureLongChange - dq.indexFutureShortChange;
                    } else {
                        y = (float) dq.stockFutureLongChange - dq.stockFutureShortChange;
                    }
                }
                // Bars are shown in thousands
                barEntries.add(new BarEntry(i, y / 1000));
                // X positions run from 0 to n-1 in list order, and the x-axis formatter later maps
                // them back to day labels.
                i++;
            }
            // The legend entry uses the same colour as its data set because the chart legend is
            // replaced by these custom entries below.
            LegendEntry entry = new LegendEntry("Future", Legend.LegendForm.DEFAULT, 10f, 2f, null, requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorUnselectedBottomNav));
            BarDataSet barDataSet = new BarDataSet(barEntries, "Future");
            barDataSet.setColor(requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorUnselectedBottomNav));
            barDataSet.setValueFormatter(f);
            barDataSet.setValueTextColor(requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorPrimaryBodyText));
            pairs.add(new Pair<>(entry, barDataSet));
            noOfIter++;
        }
        // Same structure as the futures series, but read from the put fields.
        if (selection.showPut) {
            PutValueFormatter f = new PutValueFormatter(this);
            ArrayList<DayQuote> list = getFilteredRecords();
            ArrayList<BarEntry> barEntries = new ArrayList<>();
            int i = 0;
            for (DayQuote dq : list) {
                float y;
                if (selection.outstanding) {
                    if (selection.index) {
                        y = (float) dq.indexPutLong - dq.indexPutShort;
                    } else {
                        y = (float) dq.stockPutLong - dq.stockPutShort;
                    }
                } else {
                    if (selection.index) {
                        y = (float) dq.indexPutLongChange - dq.indexPutShortChange;
                    } else {
                        y = (float) dq.stockPutLongChange - dq.stockPutShortChange;
                    }
                }
                // Scaled to thousands like the futures bars.
                barEntries.add(new BarEntry(i, y / 1000));
                i++;
            }
            LegendEntry entry = new LegendEntry("Put", Legend.LegendForm.DEFAULT, 10f, 2f, null, requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorPriceNegative));
            BarDataSet barDataSet = new BarDataSet(barEntries, "Put");
            barDataSet.setColor(requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorPriceNegative));
            barDataSet.setValueFormatter(f);
            barDataSet.setValueTextColor(requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorPrimaryBodyText));
            pairs.add(new Pair<>(entry, barDataSet));
            noOfIter++;
        }
        // Same structure again, for the call fields.
        if (selection.showCall) {
            CallValueFormatter f = new CallValueFormatter(this);
            ArrayList<DayQuote> list = getFilteredRecords();
            ArrayList<BarEntry> barEntries = new ArrayList<>();
            int i = 0;
            for (DayQuote dq : list) {
                float y;
                if (selection.outstanding) {
                    if (selection.index) {
                        y = (float) dq.indexCallLong - dq.indexCallShort;
                    } else {
                        y = (float) dq.stockCallLong - dq.stockCallShort;
                    }
                } else {
                    if (selection.index) {
                        y = (float) dq.indexCallLongChange - dq.indexCallShortChange;
                    } else {
                        y = (float) dq.stockCallLongChange - dq.stockCallShortChange;
                    }
                }
                barEntries.add(new BarEntry(i, y / 1000));
                i++;
            }
            LegendEntry entry = new LegendEntry("Call", Legend.LegendForm.DEFAULT, 10f, 2f, null, requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorPricePositive));
            BarDataSet barDataSet = new BarDataSet(barEntries, "Call");
            barDataSet.setColor(requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorPricePositive));
            barDataSet.setValueTextColor(requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorPrimaryBodyText));
            barDataSet.setValueFormatter(f);
            pairs.add(new Pair<>(entry, barDataSet));
            noOfIter++;
        }
        // With no series enabled, the method returns before touching the chart, so the previous
        // data stays on screen.
        if (pairs.size() == 0) return;
        boolean addMultipleDataset = false;
        if (pairs.size() > 1) {
            addMultipleDataset = true;
        }
        if (rootView != null) {
            HorizontalBarChart barChart = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bar);
            barChart.getDescription().setEnabled(true);
            Description description = new Description();
            description.setText("OI vs Time chart");
            description.setTextColor(requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorPrimaryBodyText));
            barChart.setDescription(description);
            barChart.setPinchZoom(false);
            barChart.setDrawBarShadow(false);
            barChart.setDrawGridBackground(false);
            Legend l = barChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            barChart.setExtraOffsets(5, 15, 5, 15);
            l.setTextSize(12f);
            l.setTextColor(requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorPrimaryBodyText));
            XAxis xAxis = barChart.getXAxis();
            // The grouped branch sets explicit x limits, so they are cleared here first, or a
            // later single-series draw would keep the old grouped range.
            xAxis.resetAxisMinimum();
            xAxis.resetAxisMaximum();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);
            if (addMultipleDataset) {
                // In a group the bars straddle each x unit, so centred labels sit in the middle of
                // each group.
                xAxis.setCenterAxisLabels(true);
            } else {
                xAxis.setCenterAxisLabels(false);
            }
            xAxis.setDrawLabels(true);
            xAxis.setTextSize(12f);
            xAxis.setTextColor(requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorPrimaryBodyText));
            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawGridLines(false);
            leftAxis.setTextSize(12f);
            leftAxis.setTextColor(requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorPrimaryBodyText));
            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setDrawAxisLine(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setTextSize(12f);
            rightAxis.setTextColor(requireContext().getResources().getColor(com.calratro.NseIndicesOptionVirtualTrading.R.color.colorPrimaryBodyText));
            barChart.getAxisRight().setEnabled(false);
        }
        float mMinimumAxisLimit = 0f;
        float groupSpace = 0.1f;
        float barSpace = 0.02f;
        // Sized so that each group fills one x unit. With 3 series, (0.9 - 0.06) / 3 = 0.28, and
        // (0.28 + 0.02) * 3 + 0.1 = 1.0. With 2 series, 0.43 gives the same 1.0. noOfIter is at
        // least 1 here, because empty pairs already returned.
        float barWidth = (0.9f - barSpace * noOfIter) / noOfIter;
        float groupsStartOn = 0f;
        ValueFormatter yAxisValueFormatter = new ValueFormatter() {
            public String getFormattedValue(float value) {
                // DecimalFormat groups by the last interval in the pattern, which is 3 here, and
                // 'K' is a literal suffix. So 25 becomes "25K" and 1234.5 becomes "1,234.5K".
                DecimalFormat decimalFormat = new DecimalFormat("#,##,###.##K");
                return decimalFormat.format(value);
            }
        };
        HorizontalBarChart barChart = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bar);
        // This list is fetched again, and the loop below reads each set's values by the same
        // position. It depends on this list having the same length as the lists each series was
        // built from.
        ArrayList<DayQuote> list = getFilteredRecords();
        final ArrayList<String> xAxisValues = new ArrayList<>();
        int time = 0;
        for (DayQuote quote : list) {
            for (Pair<LegendEntry, BarDataSet> set : pairs) {
                // Starts from 0, so the axis minimum stays 0 unless a bar is negative. For bars
                // 25, -12 and 8 it becomes -12.
                mMinimumAxisLimit = Math.min(set.second.getValues().get(time).getY(), mMinimumAxisLimit);
            }
            xAxisValues.add(quote.getLabel());
            time++;
        }
        ArrayList<LegendEntry> entires = new ArrayList<>();
        for (Pair<LegendEntry, BarDataSet> set : pairs) {
            entires.add(set.first);
        }
        barChart.getLegend().setCustom(entires);
        BarData barData = new BarData();
        for (Pair<LegendEntry, BarDataSet> set : pairs) {
            barData.addDataSet(set.second);
        }
        barChart.setData(barData);
        int xAxisTotal = 0;
        for (Pair<LegendEntry, BarDataSet> set : pairs) {
            // Each enabled series is built from a getFilteredRecords call, so this is the longest
            // series length, which is used for the axis span and the label count.
            xAxisTotal = Math.max(set.second.getValues().size(), xAxisTotal);
        }
        if (addMultipleDataset) {
            barChart.getXAxis().setAxisMinimum(groupsStartOn);
            barChart.getBarData().setBarWidth(barWidth);
            // The group width is 1.0 by the bar width above, so 7 days give an axis from 0 to 7.
            barChart.getXAxis().setAxisMaximum(groupsStartOn + barChart.getBarData().getGroupWidth(groupSpace, barSpace) * xAxisTotal);
            // Moves each bar within its group, replacing the x positions 0..n-1 the entries were
            // created with.
            barChart.groupBars(groupsStartOn, groupSpace, barSpace);
        } else {
            barChart.getBarData().setBarWidth(0.8f);
            // A single series keeps integer x positions, and setFitBars pads the axis so the end
            // bars are not clipped.
            barChart.setFitBars(true);
        }
        XAxis xAxis = barChart.getXAxis();
        xAxis.setLabelCount(xAxisTotal);
        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setAxisMinimum(mMinimumAxisLimit);
        yAxis.setValueFormatter(yAxisValueFormatter);
        xAxis.setValueFormatter(new ValueFormatter() {
            public String getFormattedValue(float value) {
                if (xAxisValues.isEmpty()) return "";
                // Centred and grouped labels can fall on fractional or out-of-range x values. The
                // value is truncated and clamped, so 7.2 with 7 labels maps to index 6 and -0.5
                // maps to 0.
                int index = Math.min(xAxisValues.size() - 1, Math.max(0, (int) value));
                return xAxisValues.get(index);
            }
        });
        // The animation starts the draw, and invalidate makes sure the new data and formatters are
        // rendered.
        barChart.animateY(1000);
        barChart.invalidate();
        TextView selectionLabel = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.text2);
        // Sums up the active options, for example "Day Change, Stock". The series toggles are not
        // included in this text.
        String message = selection.outstanding ? "Outstanding" : "Day Change";
        message = message + ", ";
        if (selection.index) {
            message += "Index";
        } else {
            message += "Stock";
        }
        selectionLabel.setText(message);
    }
}
