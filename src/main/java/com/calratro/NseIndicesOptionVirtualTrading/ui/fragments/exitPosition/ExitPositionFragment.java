/*
 * Shows one held option position with its live quote and lets the user add to it or exit it,
 * either with buttons or with a swipe. onCreateView reads the option name from the arguments,
 * loads the position from the portfolio database and the quote from the shared option-chain cache,
 * fills the header, and wires the order-mode buttons. Their activated states later decide the
 * order type, and whether an order may go through when the holder's isTradingNow() check fails. A
 * runnable on a main-thread handler reposts itself every second to refresh prices, OHLC and open
 * interest; onResume starts it, and onPause and onStop remove it. Add and exit pick BUY or SELL
 * from the sign of the net quantity and check required margin against free funds before placing
 * the order, while the swipe uses a separate placement call.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.exitPosition;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.codec.CodecHolder;
import androidx.navigation.Navigation;

import app.assetpack.AppUtilsKt;
import app.database.PortfolioDbHelper;
import app.dialogs.InsufficientFundsDialog;
import app.dialogs.MarketClosedDialog;
import app.market.ContractTracker;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PendingOrder;
import app.options.PortfolioPosition;
import app.order.ui.OrderUiUtils;
import app.trading.OrderPlacer;
import app.soltavel.SoltaVelManager;

import com.example.swipebutton_library.SwipeButton;
import com.google.android.material.textfield.TextInputLayout;

import app.navigation.NavigateUpClickListener;

import app.margin.MarginCalculator;

import app.market.SpotPriceUpdater;

import com.example.swipebutton_library.OnActiveListener;

/**
 * Every view and listener is created in onCreateView; the only state kept across lifecycle
 * callbacks is the refresh runnable, its handler and the option name.
 */
public class ExitPositionFragment extends Fragment {

    /**
     * Stays null until onCreateView builds it inside the try block, which is why onStop and
     * onPause check it before removing callbacks.
     */
    public Runnable updateRunnable = null;
    /**
     * Bound to the main looper, so the refresh runnable runs on the UI thread and can write to
     * views directly.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Used only when the fragment arrives without an "option_name" argument.
     */
    public  String optionName = "NIFTY|15300|CE|10-Mar-2022";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_exit_position, container, false);

        Toolbar toolbar = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        // The toolbar's navigation icon goes up through the navigation controller instead of
        // finishing the activity.
        toolbar.setNavigationOnClickListener(new NavigateUpClickListener(this));

        OptionChainCache optionChainCache = OptionChainCache.getInstance();

        // The argument overrides the default name only when the key is present, so a bundle
        // without "option_name" keeps the field's value.
        if (getArguments() != null) {
            if (getArguments().containsKey("option_name"))
                optionName = getArguments().getString("option_name");
        }

        // Opens the portfolio database named by a string resource, at schema version 1, and looks
        // up the stored position by the option name; the rest of the screen relies on this
        // position's net quantity.
        PortfolioDbHelper portfolioDbHelper = new PortfolioDbHelper(getContext(),getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_portfolio), null, 1);
        PortfolioPosition portfolioPosition = portfolioDbHelper.find(optionName);

        // OHLC details
        TextView open_price = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_price_textview);
        TextView high_price = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_high_price_textview);
        TextView low_price = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_low_price_textview);
        TextView close_price = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_close_price_textview);

        // Contract header
        TextView stockName = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockName);
        TextView stockPrice = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockPrice);
        TextView stockExpiryDate = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockExpiryDate);
        TextView stockPricePercentChange = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockPricePercentChange);


        EditText limitPrice = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_LimitPriceEditText);
        EditText orderLots = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_NumberOfLotsEditText);

        TextView lot_size = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_lot_size_text_view);


        Button regularType = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.order_bottom_sheet_regular_button);
        Button stopLossType = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.order_bottom_sheet_stop_loss_button);

        LinearLayout order_type_linear_layout = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.order_type_linear_layout);

        TextView option_open_interest_value = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_interest_textview);
        TextView option_change_oi_value = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_change_open_interest_textview);

        Button open_option_chain = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_option_chain);


        Button marketType = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_order_type_market_button);
        Button limitType = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_order_type_limit_button);
        Button practiceType = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_order_type_practice_button);

        TextInputLayout lotsTextLayout = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.number_of_lots_textLayout);
        TextInputLayout priceTextLayout = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.price_textLayout);

        Button addButton = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_buttonAdd);
        Button exitButton = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_buttonExit);

        SwipeButton exitPositionSwipeButton = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.swipe_exit_position_button);

        // The quote lookup and all listener wiring share this one try block, so an exception
        // anywhere inside it is printed and the remaining wiring is skipped.
        try {
            // The quote is taken from the shared cache by the position's own name, and the
            // listeners below capture it.
            OptionQuote optionQuote = optionChainCache.getContract(portfolioPosition.optionName);
            // Opens the option chain for the same underlying and expiry as this contract, passing
            // both through the navigation bundle.
            open_option_chain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentActivity activity = requireActivity();
                    String index = optionQuote.underlying;
                    String expiryDate = optionQuote.expiryDate;
                    Bundle args = new Bundle();
                    args.putString("index", index);
                    args.putString("expiry_date", expiryDate);
                    Navigation.findNavController(activity, com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment)
                            .navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_exitPositionFragment_to_viewOptionChainFragment, args,null);
                }
            });
            stockName.setText(optionQuote.getDisplayName());
            // Holds last traded price, absolute change and percent change in that order, so index
            // 1 decides the sign and the colour.
            float[] stockPriceTuple = {optionQuote.ltp, optionQuote.change, optionQuote.percentChange};

            stockPrice.setText(String.format("%.2f", stockPriceTuple[0]));
            stockPricePercentChange.setText(String.format("%.2f", stockPriceTuple[1]) + " ("+String.format("%.2f", stockPriceTuple[2]) + "%)");

            stockExpiryDate.setText(optionQuote.expiryDate);
            // A positive change, a negative change and no change each get their own colour,
            // applied to the price text only.
            int color;
            // The text set just above has no sign of its own, so a rise is rewritten with explicit
            // pluses, for example change 2.5 and percent 1.234 becomes "+2.50 (+1.23%)". A fall
            // keeps the minus that String.format already prints, and zero shows unsigned.
            if(stockPriceTuple[1]>0)
            {
                stockPricePercentChange.setText("+"+String.format("%.2f", stockPriceTuple[1]) + " (+"+String.format("%.2f", stockPriceTuple[2]) + "%)");
                color = Color.parseColor("#008000");
            }
            else if(stockPriceTuple[1]<0)
            {
                color = Color.parseColor("#FF0000");
            }else{
                color = Color.parseColor("#000000");
            }
            stockPrice.setTextColor(color);

            // Live Updates for all data
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    // Before each read, the shared tracker is reset and then given this contract's
                    // name.
                    ContractTracker contractTracker = ContractTracker.getInstance();
                    contractTracker.reset();
                    contractTracker.classifyContract(optionQuote.name);

                    // Re-reads the cache each tick instead of using the captured quote, because
                    // the captured object only reflects the values at creation time; the display
                    // name still comes from the captured quote.
                    OptionQuote q = OptionChainCache.getInstance().getContract(optionQuote.name);
                    stockName.setText(optionQuote.getDisplayName());
                    float[] stockPriceTuple = {q.ltp, q.change, q.percentChange};
                    stockPrice.setText(String.format("%.2f", stockPriceTuple[0]));
                    stockPricePercentChange.setText(String.format("%.2f", stockPriceTuple[1]) + " ("+String.format("%.2f", stockPriceTuple[2]) + "%)");
                    stockExpiryDate.setText(q.expiryDate);

                    // Same sign handling as the initial fill: only a rise is rewritten with
                    // pluses.
                    if(stockPriceTuple[1]>0)
                    {
                        stockPricePercentChange.setText("+"+String.format("%.2f", stockPriceTuple[1]) + " (+"+String.format("%.2f", stockPriceTuple[2]) + "%)");
                    }
                    // Colouring here is delegated to SpotPriceUpdater, whereas the initial fill
                    // picked the colour inline.
                    SpotPriceUpdater.setChangeColor(stockPrice, stockPriceTuple[1]);

                    // Only while the price field is disabled does it follow the live price, so a
                    // price the user typed in limit, practice or stop-loss mode is not overwritten
                    // every second. Locale.US keeps a dot as the decimal separator so
                    // Float.parseFloat can read it back when an order is placed.
                    if(limitPrice.isEnabled() == false)
                        limitPrice.setText(String.format(java.util.Locale.US, "%.2f", stockPriceTuple[0]));

                    open_price.setText(String.format("%.2f", q.openPrice));
                    high_price.setText(String.format("%.2f", q.highPrice));
                    low_price.setText(String.format("%.2f", q.lowPrice));
                    close_price.setText(String.format("%.2f", q.closePrice));

                    option_open_interest_value.setText(AppUtilsKt.formatIndianNumber(q.openInterest));
                    option_change_oi_value.setText(AppUtilsKt.formatSignedInt(q.getChangeInOpenInterest()));

                    // A one-second delay after each run; posting this same runnable again is what
                    // keeps the loop alive.
                    handler.postDelayed(this, 1000);
                }
            };


            // Market mode clears old errors, locks the price field and marks only market active
            // among the three mode buttons.
            marketType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lotsTextLayout.setError(null);
                    priceTextLayout.setError(null);
                    priceTextLayout.setEnabled(false);
                    marketType.setActivated(true);
                    limitType.setActivated(false);
                    practiceType.setActivated(false);

                    OptionQuote q = optionChainCache.getContract(optionQuote.name);
                    // Prefills the price with the current last traded price, formatted with
                    // Locale.US so later parsing does not fail on a comma separator.
                    String formatted = String.format(java.util.Locale.US, "%.2f", q.ltp);
                    limitPrice.setText(formatted);
                }
            });

            // Limit mode unlocks the price field for typing and leaves the current text, so the
            // last market price stays as a starting value.
            limitType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lotsTextLayout.setError(null);
                    priceTextLayout.setError(null);
                    priceTextLayout.setEnabled(true);
                    marketType.setActivated(false);
                    limitType.setActivated(true);
                    practiceType.setActivated(false);
                }
            });

            // Practice mode also unlocks the price field; together with regular mode it lets
            // orders through even when the holder's isTradingNow() check fails.
            practiceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lotsTextLayout.setError(null);
                    priceTextLayout.setError(null);
                    priceTextLayout.setEnabled(true);
                    marketType.setActivated(false);
                    limitType.setActivated(false);
                    practiceType.setActivated(true);
                }
            });

            // Regular mode shows the market/limit/practice row and forces market mode through its
            // click handler, so the price is prefilled and locked each time regular is chosen.
            regularType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    regularType.setActivated(true);
                    marketType.performClick();

                    stopLossType.setActivated(false);
                    order_type_linear_layout.setVisibility(View.VISIBLE);
                }
            });
            // Stop-loss mode hides the mode row and unlocks the price but does not change which of
            // market, limit or practice is activated, so OrderPlacer.getOrderType still sees the
            // earlier mode state along with regular being inactive.
            stopLossType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    regularType.setActivated(false);
                    stopLossType.setActivated(true);
                    order_type_linear_layout.setVisibility(View.GONE);

                    lotsTextLayout.setError(null);
                    priceTextLayout.setError(null);
                    priceTextLayout.setEnabled(true);
                }
            });


            // Must run after both mode listeners are set: it selects regular, which in turn
            // selects market, giving the screen its default state of a locked price filled with
            // the current quote.
            regularType.performClick();
            OnActiveListener exitListener = new OnActiveListener(){
                @Override
                public void onActive() {
                    try{
                        lotsTextLayout.setError(null);
                        priceTextLayout.setError(null);

                        // Java binds && tighter than ||, so this passes when practice and regular
                        // are both active, or when the holder's isTradingNow() returns true;
                        // otherwise the market-closed dialog is shown.
                        if(practiceType.isActivated() && regularType.isActivated() || CodecHolder.getInstance().getLazyHolder().isTradingNow()) {
                            String price_str = limitPrice.getText().toString();

                            if (TextUtils.isEmpty(price_str)) {
                                priceTextLayout.setError("Enter Price");
                                return;
                            }
                            // The swipe reads only the price; the lots field is not used, and the
                            // quantity comes from the stored position passed to placeOrder.
                            float priceF = Float.parseFloat(price_str);
                            String orderType = OrderPlacer.getOrderType(marketType, limitType, regularType);

                            // As on the add and exit buttons, this rejects
                            // any price below 0.05.
                            if (priceF >= 0.05) {
                                // Unlike the add and exit buttons, the swipe does no margin check
                                // here and passes the whole portfolio position instead of a lot
                                // count.
                                int result = OrderUiUtils.placeOrder(getContext(), portfolioPosition, priceF, orderType, regularType.isActivated());
                                // A result of 1 leaves the screen for the portfolio, 2 reports a
                                // connection problem, and any other value does nothing visible.
                                if (result == 1) {

                                    FragmentActivity activity = getActivity();
                                    // The fragment may have been detached by the time the order
                                    // returns, so navigation is skipped rather than failing.
                                    if (activity == null)
                                        return;

                                    Navigation.findNavController(activity, com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment)
                                            .navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_exitPositionFragment_to_navigation_portfolio, null, null);

                                } else if (result == 2)
                                    Toast.makeText(getContext(), "Check internet connection", Toast.LENGTH_SHORT).show();
                            } else
                                priceTextLayout.setError("Enter Price at least 0.05");
                        }
                        else{
                            MarketClosedDialog.show(requireActivity());
                        }
                    }
                    catch (Exception e){
                        // A parse failure of the price, or any other exception in the handler,
                        // ends up with this single message.
                        Toast.makeText(getContext(), "Enter Limit price", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            exitPositionSwipeButton.setOnActiveListener(exitListener);


            // Add grows the position in its current direction: a short position (net quantity
            // below zero) gets another SELL and a long or flat one gets a BUY. Both paths check
            // margin first.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lotsTextLayout.setError(null);
                    priceTextLayout.setError(null);
                    if(practiceType.isActivated() && regularType.isActivated() || CodecHolder.getInstance().getLazyHolder().isTradingNow())
                    {
                        try{
                            String price_str = limitPrice.getText().toString();
                            String number_of_lots_str = orderLots.getText().toString();
                            if(TextUtils.isEmpty(number_of_lots_str)) {
                                lotsTextLayout.setError("Enter lots");
                                return;
                            }
                            if(TextUtils.isEmpty(price_str)) {
                                priceTextLayout.setError("Enter Price");
                                return;
                            }
                            // Empty fields are caught above with field errors; text that is
                            // present but not a number throws here and falls to the catch block's
                            // toast.
                            float priceF = Float.parseFloat(price_str);
                            int lots = Integer.parseInt(number_of_lots_str);


                            if(priceF<0.05) {
                                priceTextLayout.setError("Order price should be at least 0.05");
                                return;
                            }
                            // Checked after the price, so when both are invalid only the price
                            // error shows.
                            if(lots<1) {
                                lotsTextLayout.setError("Order should have at least 1 lot");
                                return;
                            }
                            String order_type = OrderPlacer.getOrderType(marketType,limitType,regularType);

                            if(portfolioPosition.netQuantity < 0){
                                // Quantity in the pending order is units, not lots: for example 3
                                // lots with a lot size of 50 gives 150.
                                PendingOrder pendingOrder = new PendingOrder(optionQuote.name, priceF, lots * optionQuote.getLotSize(), "SELL", order_type);
                                // The pending order exists only to price the margin;
                                // placeSellOrder below receives lots and the quote, not this
                                // object.
                                float requiredFund = MarginCalculator.calculateRequiredFund(requireContext(), pendingOrder);
                                float freeFund = new SoltaVelManager(requireContext().getApplicationContext()).getFreeFund();
                                // Strictly less, so free funds exactly equal to the requirement
                                // still allow the order.
                                if (freeFund < requiredFund) {
                                    InsufficientFundsDialog.show(requireContext(), requiredFund, freeFund);
                                } else {
                                    int ret = OrderPlacer.placeSellOrder(getContext(), optionQuote, order_type,regularType.isActivated(), priceF,lots);
                                    // Any result other than 1 stops here, so onOrderPlaced runs
                                    // only after a successful placement.
                                    if (ret != 1)
                                        return;
                                    // After a successful add the screen stays open, unlike the
                                    // swipe, which navigates to the portfolio.
                                    SpotPriceUpdater.onOrderPlaced(requireActivity());
                                }
                            }
                            else{
                                PendingOrder pendingOrder = new PendingOrder(optionQuote.name, priceF, lots * optionQuote.getLotSize(), "BUY", order_type);
                                float requiredFund = MarginCalculator.calculateRequiredFund(requireContext(), pendingOrder);
                                float freeFund = new SoltaVelManager(requireContext().getApplicationContext()).getFreeFund();
                                if (freeFund < requiredFund) {
                                    InsufficientFundsDialog.show(requireContext(), requiredFund, freeFund);
                                } else {
                                    int ret = OrderPlacer.placeBuyOrder(getContext(), optionQuote, order_type,regularType.isActivated(), priceF,lots);
                                    if(ret!=1)
                                        return;
                                    SpotPriceUpdater.onOrderPlaced(requireActivity());
                                }
                            }
                        }
                        catch (Exception e){
                            Toast.makeText(getContext(), "Invalid lots or price", Toast.LENGTH_SHORT).show();
                            //Checked for NumberFormatException while parsing int in lots and price
                        }
                    }
                    else{
                        MarketClosedDialog.show(requireActivity());
                    }
                }
            });

            // Exit is the mirror of add: a short position is closed with a BUY, and a long or flat
            // one with a SELL. Validation, the margin check and the success step are the same.
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lotsTextLayout.setError(null);
                    priceTextLayout.setError(null);
                    // Same precedence as the other two guards: both regular and practice active,
                    // or the holder's isTradingNow() returns true.
                    if(regularType.isActivated() && practiceType.isActivated() || CodecHolder.getInstance().getLazyHolder().isTradingNow())
                    {
                        try{
                            String price_str = limitPrice.getText().toString();
                            String number_of_lots_str = orderLots.getText().toString();
                            if(TextUtils.isEmpty(number_of_lots_str)) {
                                lotsTextLayout.setError("Enter lots");
                                return;
                            }
                            if(TextUtils.isEmpty(price_str)) {
                                priceTextLayout.setError("Enter Price");
                                return;
                            }
                            float priceF = Float.parseFloat(price_str);
                            int lots = Integer.parseInt(number_of_lots_str);

                            if(priceF<0.05) {
                                priceTextLayout.setError("Order price should be at least 0.05");
                                return;
                            }
                            if(lots<1) {
                                lotsTextLayout.setError("Order should have at least 1 lot");
                                return;
                            }
                            String order_type = OrderPlacer.getOrderType(marketType,limitType,regularType);
                            if(portfolioPosition.netQuantity < 0){
                                // Buying back a short still goes through the margin check, using
                                // the same unit quantity of lots times lot size.
                                PendingOrder pendingOrder = new PendingOrder(optionQuote.name, priceF, lots * optionQuote.getLotSize(), "BUY", order_type);
                                float requiredFund = MarginCalculator.calculateRequiredFund(requireContext(), pendingOrder);
                                float freeFund = new SoltaVelManager(requireContext().getApplicationContext()).getFreeFund();
                                if (freeFund < requiredFund) {
                                    InsufficientFundsDialog.show(requireContext(), requiredFund, freeFund);
                                    // Returning here has the same effect as falling through, since
                                    // nothing follows the if/else in this branch.
                                    return;
                                } else {
                                    int ret = OrderPlacer.placeBuyOrder(getContext(), optionQuote, order_type,regularType.isActivated(), priceF,lots);
                                    if(ret!=1)
                                        return;
                                    SpotPriceUpdater.onOrderPlaced(requireActivity());
                                }
                            }
                            else{
                                // Selling a long or flat position is priced for margin the same
                                // way before placeSellOrder is called.
                                PendingOrder pendingOrder = new PendingOrder(optionQuote.name, priceF, lots * optionQuote.getLotSize(), "SELL", order_type);
                                float requiredFund = MarginCalculator.calculateRequiredFund(requireContext(), pendingOrder);
                                float freeFund = new SoltaVelManager(requireContext().getApplicationContext()).getFreeFund();
                                if (freeFund < requiredFund) {
                                    InsufficientFundsDialog.show(requireContext(), requiredFund, freeFund);
                                } else {
                                    int ret = OrderPlacer.placeSellOrder(getContext(), optionQuote, order_type,regularType.isActivated(), priceF,lots);
                                    if(ret!=1)
                                        return;
                                    SpotPriceUpdater.onOrderPlaced(requireActivity());
                                }
                            }
                        }
                        catch (Exception e){
                            // Also reached when requireContext or requireActivity throws because
                            // the fragment is detached, not only on bad numbers.
                            Toast.makeText(getContext(), "Invalid lots or price", Toast.LENGTH_SHORT).show();
                            //Checked for NumberFormatException while parsing int in lots and price
                        }
                    }
                    else{
                        MarketClosedDialog.show(requireActivity());
                    }
                }
            });
        }
        catch (Exception e){
            // Only printed; the screen still finishes its setup below, without whatever listeners
            // the try block had not wired yet.
            e.printStackTrace();
        }

        // Lot size comes from a fresh OptionQuote built from the name alone, not from the cache
        // entry.
        int lot_size_int = new OptionQuote(optionName).getLotSize();
        lot_size.setText("Lot: "+String.valueOf(lot_size_int));
        // Prefills the lots field with the whole number of lots held, ignoring the sign: for
        // example a net quantity of -150 with a lot size of 50 gives 3, and 120 with 50 gives 2 by
        // integer division.
        orderLots.setText(Integer.toString(Math.abs(portfolioPosition.netQuantity) / lot_size_int));

        // Matches the locked price field set by market mode, which the earlier
        // regularType.performClick selected.
        priceTextLayout.setEnabled(false);
        int color;
        // A long or flat position styles exit with the red-outline drawable and add with the green
        // one; a short position swaps them, so each button's look follows the direction of the
        // trade it would place.
        if(portfolioPosition.netQuantity >= 0) {
            exitButton.setBackgroundResource(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.rounded_corner_red_outline);
            addButton.setBackgroundResource(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.rounded_corner_green_outline);
            exitPositionSwipeButton.setInnerTextColor(Color.parseColor("#FF0000"));
            exitButton.setTextColor(Color.parseColor("#FF0000"));
            color = Color.parseColor("#008000");
        }
        else{
            exitButton.setBackgroundResource(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.rounded_corner_green_outline);
            addButton.setBackgroundResource(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.rounded_corner_red_outline);
            exitPositionSwipeButton.setInnerTextColor(Color.parseColor("#008000"));
            exitButton.setTextColor(Color.parseColor("#008000"));
            color = Color.parseColor("#FF0000");
        }
        // The add text colour chosen in the branch above is applied once here for both cases.
        addButton.setTextColor(color);

        return root;
    }

    @Override
    public  void onStop(){
        super.onStop();
        // Removes pending reposts so the one-second loop stops touching views once the fragment is
        // no longer visible.
        if(updateRunnable!=null)
            handler.removeCallbacks(updateRunnable);
    }

    /**
     * Each resume hides navigation through OrderUiUtils and restarts the refresh loop.
     */
    @Override
    public void onResume() {
        super.onResume();
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
        // Posts without delay, so the first refresh happens immediately; the runnable then reposts
        // itself every second, and the removal in onPause stops copies from piling up across
        // resumes.
        handler.post(updateRunnable);
    }

    /**
     * Pausing ends the refresh loop so no view updates run while the fragment is not in the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        // This repeats the removal in onStop, so the loop is stopped from either callback.
        if(updateRunnable!=null)
            handler.removeCallbacks(updateRunnable);
    }
}
