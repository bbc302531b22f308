/*
 * Shows one day's orders in two tabs, Executed and Cancelled, for a date taken from the fragment
 * arguments, or from today for any part that is absent. onCreateView resolves the date and shows
 * it formatted in a view whose click listener receives that date. It then adds the tabs and
 * encodes the date as a numeric key. The key and the tab count go to the pager adapter. Pager and
 * tabs are linked both ways so swiping and tapping stay in step.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.moreServices.pastOrders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.order.ui.OrderUiUtils;

import pageradapter.PastOrdersPagerAdapter;

import app.navigation.NavigateUpClickListener;
import pastorders.PastOrdersDatePickerListener;
import pastorders.PastOrdersTabSelectedListener;

public class PastOrdersFragment extends Fragment {

    public int selectedYear, selectedMonth, selectedDay;
    /**
     * Static, so it is shared by every instance and overwritten by each onCreateView. It holds
     * year*10000 + (month+1)*100 + day, so a zero-based month 0 and day 5 give year*10000 + 105.
     */
    public static long selectedDateKey=0;
    public TextView dateView;

    public PastOrdersFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_past_orders, container, false);


        Toolbar toolbar = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);

        toolbar.setNavigationOnClickListener(new NavigateUpClickListener(this));

        /* Getting the year,month and day from the arguments */
        Bundle arguments = getArguments();
        final Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR); // current year
        // Calendar.MONTH is zero-based, which is why the key adds 1 while showSelectedDate passes
        // the value straight back to Calendar.
        selectedMonth = calendar.get(Calendar.MONTH); // current month
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH); // current day
        // Each key is checked on its own, so arguments with only "day" keep the current year and
        // month.
        if (arguments != null) {
            if (arguments.containsKey("year")) {
                selectedYear = arguments.getInt("year");
            }
            if (arguments.containsKey("month")) {
                selectedMonth = arguments.getInt("month");
            }
            if (arguments.containsKey("day")) {
                selectedDay = arguments.getInt("day");
            }
        }

        /* Setting the fetched date */
        dateView = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.date);
        dateView.setText(showSelectedDate(selectedYear, selectedMonth, selectedDay));
        // The listener gets the date values as they are now, not any later change to the fields.
        dateView.setOnClickListener(new PastOrdersDatePickerListener(this, selectedYear, selectedMonth, selectedDay));

        /* TabLayout for  orders*/
        TabLayout tabLayout = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.tab_layout_for_past_orders);

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("Executed");
        tabLayout.addTab(tab);


        tab = tabLayout.newTab();
        tab.setText("Cancelled");
        tabLayout.addTab(tab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        /* Getting the date in a dateAsKey format */
        PastOrdersFragment.selectedDateKey = (selectedYear * 10000L) + ((selectedMonth + 1) * 100L) + selectedDay;

        /* Setting pagerView */
        ViewPager viewPager = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.pager_layout_for_past_orders);
        // The tab count is 2 here, from the two tabs added above.
        PastOrdersPagerAdapter adapter = new PastOrdersPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(),
                PastOrdersFragment.selectedDateKey);

        viewPager.setAdapter(adapter);
        // Swipes move the tab indicator, and the listener below makes tab taps move the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new PastOrdersTabSelectedListener(this, viewPager));

        return rootView;
    }

    /**
     * Only year, month and day are set on the current calendar, so the time of day stays.
     * Calendar's default lenient mode rolls an out-of-range day into the next month. The pattern
     * uses the default locale's full month name.
     */
    private String showSelectedDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
        return formatter.format(date);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from another screen reapplies it.
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
    }
}
