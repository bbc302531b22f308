/*
 * Shows the list of order baskets as two swipeable pages, "Active" and "Closed", and lets the user
 * create a new basket from a dialog. onCreateView builds the tabs first, then creates the pager
 * adapter with the tab count, then links the tabs and the pager to each other. The create dialog
 * hands its input to CreateBasketClickListener, and the toolbar's navigation icon goes through
 * NavigateUpClickListener. Each onResume calls OrderUiUtils.hideNavigationAndUpgrade.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.basketOrder;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.navigation.NavigateUpClickListener;
import basket.CreateBasketClickListener;
import basket.TabSelectedListener;
import app.ui.listeners.DialogWindowUtils;
import app.order.ui.OrderUiUtils;
import pager.BasketPagerAdapter;

public class BasketOrdersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_basket_orders, container, false);

        Button addButton = (Button) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.add_basket_button);
        addButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // A new dialog is built on every click. setContentView must run before the
                // findViewById calls below, because the dialog's own views are looked up from its
                // content.
                Dialog dialog = new Dialog(requireContext());
                dialog.setContentView(com.calratro.NseIndicesOptionVirtualTrading.R.layout.dialog_create_basket);
                DialogWindowUtils.applyDialogStyle(Color.TRANSPARENT, dialog.getWindow(), dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                Button savePostionButton = (Button) dialog.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.create_button);
                TextInputLayout textInputLayout = (TextInputLayout) dialog.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.dialog_create_basket_inputLayoutSetFund);
                TextInputEditText basket_name = (TextInputEditText) dialog.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.basket_name_editText);

                // The listener is given the fragment, the name field, the layout around it and the
                // dialog, so everything the save step needs comes from this call.
                savePostionButton.setOnClickListener(new CreateBasketClickListener(BasketOrdersFragment.this, basket_name, textInputLayout, dialog));

                dialog.show();
            }
        });

        // basket segmented layout
        TabLayout tabLayout = (TabLayout) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.tab_layout_for_basket);

        // The order in which tabs are added fixes their positions: Active is index 0 and Closed is
        // index 1, and the pager's pages line up with those positions.
        TabLayout.Tab activeOrder = tabLayout.newTab();
        activeOrder.setText("Active");
        tabLayout.addTab(activeOrder);

        TabLayout.Tab closedOrder = tabLayout.newTab();
        closedOrder.setText("Closed");
        tabLayout.addTab(closedOrder);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewPager viewPager = (ViewPager) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.pager_layout_for_basket);
        // getTabCount is read only after both tabs are added, so the adapter is created with 2
        // pages. Adding a tab later would not change this count.
        BasketPagerAdapter adapter = new BasketPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount() , FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the selected tab, and the TabSelectedListener set next gets the
        // pager so selecting a tab can move the page. Together they keep the tabs and the pager in
        // step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(BasketOrdersFragment.this, viewPager));

        Toolbar toolbar = (Toolbar) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        toolbar.setNavigationOnClickListener(new NavigateUpClickListener(BasketOrdersFragment.this));


        return v;
    }


    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void onResume() {
        super.onResume();


        // This runs on every resume, not only when the view is first created, so the call is made
        // again whenever the user comes back to this screen.
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
    }

    @Override
    public void onPause() {
        super.onPause();


    }



}
