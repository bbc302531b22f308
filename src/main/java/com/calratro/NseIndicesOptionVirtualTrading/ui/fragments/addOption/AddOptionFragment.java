/*
 * Builds the screen where the user picks an index, expiry, option type and strike, then either
 * saves that contract to the watchlist or opens the order screen for it. Choosing an index hands
 * control to IndexSelectionListener, which fills the expiry and option-type spinners. The
 * option-type listeners it attaches then fill the strike spinner, so the four spinners only make
 * sense when filled in that order. Both actions read the current selections and compose one
 * pipe-separated name from the index and the strike item. When the selections cannot be parsed
 * they show "Select valid option." instead.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.addOption;

import static androidx.navigation.Navigation.findNavController;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.example.swipebutton_library.SwipeButton;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.watchlist.WatchlistFragment;

import app.navigation.NavigateUpClickListener;

import java.util.ArrayList;

import app.options.OptionChainCache;

import app.order.ui.OrderUiUtils;

import com.example.swipebutton_library.OnActiveListener;

public class AddOptionFragment extends Fragment {

    /**
     * Position selected in the index spinner once it is filled; 0 is the first entry added below,
     * "NIFTY".
     */
    public static final int DEFAULT_INDEX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_option, container, false);
        Toolbar toolbar = view.findViewById(R.id.myToolBar_watchlist);
        toolbar.setNavigationOnClickListener(new NavigateUpClickListener(this));
        // One shared cache instance; the index listener reads each index's expiry names from it.
        OptionChainCache optionChainCache = OptionChainCache.getInstance();
        SmartMaterialSpinner indexSpinner = view.findViewById(R.id.index_spinner);
        SmartMaterialSpinner expirySpinner = view.findViewById(R.id.expiry_day_spinner);
        SmartMaterialSpinner optionTypeSpinner = view.findViewById(R.id.optionType_spinner);
        SmartMaterialSpinner strikeSpinner = view.findViewById(R.id.strikePrice_spinner);

        try {
            // Set items to Index spinner.
            ArrayList<String> indexList = new ArrayList<>();
            // These exact strings are what IndexSelectionListener and both button handlers compare
            // against, so a change here must be matched there.
            indexList.add("NIFTY");
            indexList.add("BANKNIFTY");

            // Handed to IndexSelectionListener, which reloads it into the option-type spinner on
            // every index choice; the option-type listeners switch on exactly "CE" and "PE".
            ArrayList<String> optionTypeList = new ArrayList<>();
            optionTypeList.add("CE");
            optionTypeList.add("PE");

            indexSpinner.setItem(indexList);
            // Set callback when an index is selected.
            indexSpinner.setOnItemSelectedListener(new IndexSelectionListener(indexSpinner, optionChainCache, expirySpinner, strikeSpinner, optionTypeSpinner, optionTypeList));
            // Saves the chosen contract and returns to the watchlist; the NIFTY and BANKNIFTY
            // branches compose the name identically.
            Button add_to_watchlist_button = view.findViewById(R.id.add_to_watchlist_button);
            add_to_watchlist_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (indexSpinner.getSelectedItem().equals("NIFTY") &&
                                (!strikeSpinner.getSelectedItem().equals("Select Strike Price") ||
                                        !strikeSpinner.getSelectedItem().equals(""))) {
                            String full_name = strikeSpinner.getSelectedItem().toString();
                            // The strike item needs at least three pipe-separated segments with a
                            // space inside the third. For "a | b | c d" the split gives "a ", " b
                            // ", " c d", and " c d".split(" ") gives "", "c", "d", so index 1 is
                            // "c" and the name becomes "NIFTY|a|b|c". Fewer segments throw, and
                            // the catch below shows the error toast instead.
                            String[] split_name = full_name.split("[|]");
                            String final_name = indexSpinner.getSelectedItem().toString() + "|" + split_name[0].trim() + "|" + split_name[1].trim() + "|" + split_name[2].split(" ")[1].trim();
                            WatchlistFragment.addToWatchlist(requireContext(), final_name);
                            Toast.makeText(requireContext(), "Added Successfully", Toast.LENGTH_SHORT).show();
                            NavController navController = findNavController(requireActivity(), R.id.nav_host_fragment);
                            navController.navigate(R.id.action_addOptionFragment_to_navigation_watchlist);
                        } else if (indexSpinner.getSelectedItem().equals("BANKNIFTY") &&
                                (!strikeSpinner.getSelectedItem().equals("Select Strike Price") ||
                                        !strikeSpinner.getSelectedItem().equals(""))) {
                            String full_name = strikeSpinner.getSelectedItem().toString();
                            String[] split_name = full_name.split("[|]");
                            String final_name = indexSpinner.getSelectedItem().toString() + "|" + split_name[0].trim() + "|" + split_name[1].trim() + "|" + split_name[2].split(" ")[1].trim();
                            WatchlistFragment.addToWatchlist(requireContext(), final_name);
                            Toast.makeText(requireContext(), "Added Successfully", Toast.LENGTH_SHORT).show();


                            // Like NIFTY, this branch returns to the watchlist.
                            findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_addOptionFragment_to_navigation_watchlist);
                        } else {
                            Toast.makeText(requireContext(), "Select valid option.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception from reading or splitting the selections ends here, so
                        // nothing is added and the screen stays open.
                        Toast.makeText(requireContext(), "Select valid option.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Swiping opens the order screen instead of saving. The composed name, built the same
            // way as for the watchlist, travels as the "option_name" argument.
            SwipeButton swipe_order_button = view.findViewById(R.id.swipe_order_button);
            swipe_order_button.setOnActiveListener(new OnActiveListener() {
                @Override
                public void onActive() {
                    try {
                        if ((indexSpinner.getSelectedItem().equals("NIFTY") || indexSpinner.getSelectedItem().equals("BANKNIFTY")) &&
                                (!strikeSpinner.getSelectedItem().equals("Select Strike Price") ||
                                        !strikeSpinner.getSelectedItem().equals(""))) {
                            String full_name = strikeSpinner.getSelectedItem().toString();
                            String[] split_name = full_name.split("[|]");
                            String final_name = indexSpinner.getSelectedItem().toString() + "|" + split_name[0].trim() + "|" + split_name[1].trim() + "|" + split_name[2].split(" ")[1].trim();

                            Bundle bundle = new Bundle();
                            bundle.putString("option_name", final_name);
                            findNavController(requireActivity(), R.id.nav_host_fragment)
                                    .navigate(R.id.action_addOptionFragment_to_orderFragment, bundle);
                        } else {
                            Toast.makeText(requireContext(), "Select valid option.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(requireContext(), "Select valid option.", Toast.LENGTH_SHORT).show();
                    }
                }
            }); /*END onActiveListener() */
        } catch (Exception e) {
            // Only failures while wiring the spinners and buttons reach here; the view is still
            // returned.
            e.printStackTrace();
        }

        try {
            // Guards setSelection against an empty adapter. The listener is attached above first,
            // so this selection can drive the index listener that fills the other spinners.
            if (indexSpinner.getAdapter().getCount() > 0) {
                indexSpinner.setSelection(DEFAULT_INDEX);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called in onResume rather than onCreateView so it is reapplied each time the fragment
        // comes back to the foreground.
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
    }
}
