/*
 * Builds the order screen for one option contract and lets the user buy, sell or add it to a
 * basket. The fragment arguments choose the contract and say whether the screen was opened from a
 * basket. Toggle buttons pick the order kind (Regular or Stop Loss) and the price mode (Market,
 * Limit or Practice), and a main-thread loop refreshes the quote fields and the approximate buy
 * and sell margins every second. Buy and Sell run the same path: a market-hours gate, checks on
 * lots and price, then either saving the order into the basket or checking margin against free
 * funds and placing it. The buttons' activated flags are the shared state read by
 * OrderPlacer.getOrderType, the gate and the refresh loop, and the loop runs from onResume until
 * onPause or onStop.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.order;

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

import app.dialogs.InsufficientFundsDialog;
import app.dialogs.MarketClosedDialog;

import app.order.ui.OrderUiUtils;

import app.trading.OrderPlacer;

import app.basket.BasketStore;
import app.basket.OrderStore;

import app.soltavel.SoltaVelManager;

import app.options.DayEntry;
import app.options.ExtendedPosition;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PendingOrder;

import app.market.ContractTracker;

import app.margin.MarginCalculator;

import app.navigation.NavigateUpClickListener;

import app.market.SpotPriceUpdater;

import com.google.android.material.textfield.TextInputLayout;

public class OrderFragment extends Fragment {
    /**
     * Bound to the main looper, so the refresh runnable it posts can write to views directly.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Assigned inside onCreateView; it stays null if that setup throws before the assignment,
     * which is why the removal calls check it.
     */
    public Runnable updateRunnable;

    public EditText numberOfLotsEditText;
    public EditText limitPriceEditText;

    /**
     * Fallback key looked up in OptionChainCache when the arguments carry no option_name.
     */
    public String optionName = "NIFTY|15300|CE|10-Mar-2022";
    /**
     * Set only when parent_fragment is "basket". When true, Buy and Sell save the order into the
     * basket instead of placing it, and they skip the market-hours gate.
     */
    public boolean fromBasket = false;
    /**
     * Replaced by the loaded basket's code when opened from a basket; OrderStore.updateOrder files
     * orders under this id.
     */
    public String basketId = "d0";

    public TextView buyMarginText;
    public TextView sellMarginText;
    /**
     * Replaced by the basket loaded by name in onCreateView, then handed back to
     * openBasketFromOrder after an order is saved.
     */
    public DayEntry orderListener = new DayEntry();

    @Override
    public void onResume() {
        super.onResume();

        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
        // Posting again here relies on onPause or onStop having removed the previous posting.
        handler.post(updateRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards against a lifecycle run in which onCreateView never finished building the
        // runnable.
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }

        // Clearing focus on both inputs stops them from keeping focus while the fragment is in the
        // background.
        limitPriceEditText.clearFocus();
        numberOfLotsEditText.clearFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_order, container, false);
        Toolbar toolbar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        toolbar.setNavigationOnClickListener(new NavigateUpClickListener(this));
        numberOfLotsEditText = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_NumberOfLotsEditText);
        limitPriceEditText = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_LimitPriceEditText);

        // Both argument checks allow a null Bundle, so the defaults above remain when the fragment
        // is created without arguments.
        if (getArguments() != null && getArguments().containsKey("option_name")) {
            optionName = getArguments().getString("option_name");
        }

        if (getArguments() != null && getArguments().containsKey("parent_fragment") && getArguments().getString("parent_fragment").equals("basket")) {
            fromBasket = true;
            // The basket is loaded by the basket_name argument, and its code becomes the target
            // for saved orders.
            orderListener = BasketStore.loadBasket(requireContext(), getArguments().getString("basket_name"));
            basketId = orderListener.code;
        }

        // Looked up once and captured by every listener below; later reads use its name to fetch a
        // fresh quote from the cache.
        OptionQuote optionQuote = OptionChainCache.getInstance().getContract(optionName);
        Button openOptionChainButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_option_chain);
        // Opens the option chain for the same underlying and expiry as the contract on this
        // screen.
        openOptionChainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = requireActivity();
                Bundle bundle = new Bundle();
                bundle.putString("index", optionQuote.underlying);
                bundle.putString("expiry_date", optionQuote.expiryDate);
                Navigation.findNavController(activity, com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment)
                        .navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_orderFragment_to_viewOptionChainFragment,
                                bundle, null);
            }
        });

        Button buyButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_buttonBuy);
        Button sellButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_buttonSell);

        // Order type can be Regular or Stop Loss
        Button regularOrderButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.order_bottom_sheet_regular_button);
        Button stopLossOrderButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.order_bottom_sheet_stop_loss_button);

        // Row that holds the Market, Limit and Practice buttons; only Regular orders show it.
        LinearLayout ordType = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.order_type_linear_layout);

        // Market fills in the current price; Limit and Practice take the entered price
        Button marketButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_order_type_market_button);
        Button limitButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_order_type_limit_button);
        Button practiceButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_order_type_practice_button);

        TextView stockNameTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockName);
        TextView stockPriceTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockPrice);
        TextView stockPriceChangeTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockPricePercentChange);

        TextView optionExpiryDateTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockExpiryDate);
        TextView lotSizeTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_lot_size_text_view);

        TextView openPriceTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_price_textview);
        TextView lowPriceTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_low_price_textview);
        TextView highPriceTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_high_price_textview);
        TextView closePriceTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_close_price_textview);
        TextView openInterestTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_interest_textview);
        TextView changeInOpenInterestTextView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_change_open_interest_textview);

        TextInputLayout numberOfLotsTextInputLayout = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.number_of_lots_textLayout);
        TextInputLayout priceTextInputLayout = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.price_textLayout);

        buyMarginText = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.approx_margin_buy);
        sellMarginText = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.approx_margin_sell);

        // Regular re-enters Market mode through performClick, so switching back to Regular always
        // refills the price with the current last traded price.
        regularOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberOfLotsTextInputLayout.setError(null);
                priceTextInputLayout.setError(null);

                regularOrderButton.setActivated(true);
                marketButton.performClick();
                stopLossOrderButton.setActivated(false);
                ordType.setVisibility(View.VISIBLE);
            }
        });

        // Stop Loss hides the price-mode row but leaves Market, Limit or Practice activated as
        // they were. getOrderType still receives those buttons, and the Practice gate exemption
        // needs Regular active, so it does not apply here.
        stopLossOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberOfLotsTextInputLayout.setError(null);
                priceTextInputLayout.setError(null);

                regularOrderButton.setActivated(false);
                stopLossOrderButton.setActivated(true);
                ordType.setVisibility(View.GONE);
                priceTextInputLayout.setEnabled(true);
            }
        });

        marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberOfLotsTextInputLayout.setError(null);
                priceTextInputLayout.setError(null);
                // Disabling the price layout is the signal the refresh loop reads to keep
                // overwriting the price with the live value.
                priceTextInputLayout.setEnabled(false);
                marketButton.setActivated(true);
                limitButton.setActivated(false);
                practiceButton.setActivated(false);

                // Locale.US keeps a dot decimal so Float.parseFloat can read the text back; for
                // example, a price of 123.456 is shown as "123.46".
                String currentPrice = String.format(java.util.Locale.US, "%.2f", OptionChainCache.getInstance().getContract(optionQuote.name).ltp);
                limitPriceEditText.setText(currentPrice);
            }
        });

        // Enabling the price layout stops the refresh loop from overwriting it, so the last market
        // price stays as editable text.
        limitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberOfLotsTextInputLayout.setError(null);
                priceTextInputLayout.setError(null);
                priceTextInputLayout.setEnabled(true);
                marketButton.setActivated(false);
                limitButton.setActivated(true);
                practiceButton.setActivated(false);
            }
        });

        // Acts like Limit on screen. Its activated flag matters to the Buy and Sell gate, where
        // Practice together with Regular lets orders through outside trading hours.
        practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberOfLotsTextInputLayout.setError(null);
                priceTextInputLayout.setError(null);
                priceTextInputLayout.setEnabled(true);
                marketButton.setActivated(false);
                limitButton.setActivated(false);
                practiceButton.setActivated(true);
            }
        });

        // Regular order at market price by default
        regularOrderButton.performClick();

        try {
            // Refreshes quote fields and margins every second
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    // The tracker is reset and given this contract's name on every tick, before
                    // the quote is read.
                    ContractTracker contractTracker = ContractTracker.getInstance();
                    contractTracker.reset();
                    contractTracker.classifyContract(optionQuote.name);
                    // Fetched fresh on each tick by name, so the display follows cache updates
                    // instead of the quote captured at creation.
                    OptionQuote latestQuote = OptionChainCache.getInstance().getContract(optionQuote.name);
                    stockNameTextView.setText(latestQuote.getDisplayName());
                    float[] currentData = {latestQuote.ltp, latestQuote.change, latestQuote.percentChange};
                    stockPriceTextView.setText(String.format("%.2f", currentData[0]));
                    // Negative values already carry a minus sign from the format, and zero gets no
                    // sign.
                    stockPriceChangeTextView.setText(String.format("%.2f", currentData[1])
                            + " (" + String.format("%.2f", currentData[2]) + "%)");
                    optionExpiryDateTextView.setText(latestQuote.expiryDate);

                    // Only positive changes get an explicit plus; for example, a change of 2.5 and
                    // 1.25 percent becomes "+2.50 (+1.25%)".
                    if (currentData[1] > 0) {
                        stockPriceChangeTextView.setText(String.format("+%.2f", currentData[1])
                                + " (+" + String.format("%.2f", currentData[2]) + "%)");
                    }

                    SpotPriceUpdater.colorByChange(stockPriceTextView, currentData[1]);

                    // Runs only in Market mode, where the layout is disabled. Limit, Practice and
                    // Stop Loss leave the user's typed price alone.
                    if (!priceTextInputLayout.isEnabled()) {
                        // Uses Locale.US like the Market button, because this text is parsed as a
                        // float below and on Buy and Sell. The display fields above use the
                        // default locale.
                        limitPriceEditText.setText(String.format(java.util.Locale.US, "%.2f", currentData[0]));
                    }

                    openPriceTextView.setText(String.format("%.2f", latestQuote.openPrice));
                    highPriceTextView.setText(String.format("%.2f", latestQuote.highPrice));
                    lowPriceTextView.setText(String.format("%.2f", latestQuote.lowPrice));
                    closePriceTextView.setText(String.format("%.2f", latestQuote.closePrice));
                    openInterestTextView.setText(AppUtilsKt.formatIndianNumber(latestQuote.openInterest));
                    changeInOpenInterestTextView.setText(AppUtilsKt.formatSignedInt(latestQuote.getChangeInOpenInterest()));

                    // Update approximate margins
                    try {
                        String priceText = limitPriceEditText.getText().toString();
                        String nol = numberOfLotsEditText.getText().toString();
                        // An empty price or an empty lot count shows zero margin on both sides
                        // rather than trying to parse.
                        if (TextUtils.isEmpty(priceText)) {
                            buyMarginText.setText(AppUtilsKt.formatRupeesFloat(0));
                            sellMarginText.setText(AppUtilsKt.formatRupeesFloat(0));
                        } else if (TextUtils.isEmpty(nol)) {
                            buyMarginText.setText(AppUtilsKt.formatRupeesFloat(0));
                            sellMarginText.setText(AppUtilsKt.formatRupeesFloat(0));
                        } else {
                            float price = Float.parseFloat(priceText);
                            int numberOfLots = Integer.parseInt(nol);

                            String orderType = OrderPlacer.getOrderType(marketButton, limitButton, regularOrderButton);

                            // Quantity is lots times lot size; for example, 2 lots with a lot size
                            // of 50 gives 100. One order per side is built so both margins can be
                            // shown at once.
                            PendingOrder sellOrder = new PendingOrder(optionQuote.name, price, numberOfLots * optionQuote.getLotSize(), "SELL", "", 0L, orderType);
                            float sellMargin = MarginCalculator.calculateMargin(requireContext(), sellOrder);
                            sellMarginText.setText(AppUtilsKt.formatRupeesFloat(sellMargin));

                            PendingOrder buyOrder = new PendingOrder(optionQuote.name, price, numberOfLots * optionQuote.getLotSize(), "BUY", "", 0L, orderType);
                            float buyMargin = MarginCalculator.calculateMargin(requireContext(), buyOrder);
                            buyMarginText.setText(AppUtilsKt.formatRupeesFloat(buyMargin));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The loop reschedules itself every 1000 ms until onPause or onStop removes it.
                    handler.postDelayed(this, 1000);
                }
            };

            // Set once at creation, because lot size comes from the quote captured here and is not
            // refreshed by the loop.
            lotSizeTextView.setText("Lot: " + optionQuote.getLotSize());

            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numberOfLotsTextInputLayout.setError(null);
                    priceTextInputLayout.setError(null);

                    // Gate is skipped for basket edits and for Practice with Regular. In every
                    // other case, including Stop Loss, isTradingNow must hold or the market-closed
                    // dialog is shown.
                    if (!fromBasket && !(practiceButton.isActivated() && regularOrderButton.isActivated()) && !CodecHolder.getInstance().getLazyHolder().isTradingNow()) {
                        MarketClosedDialog.show(requireActivity());
                        return;
                    }

                    // Errors are cleared first, so the screen shows at most one error per click.
                    // An empty lot count is reported before an empty price.
                    try {
                        String priceText = limitPriceEditText.getText().toString();
                        String nol = numberOfLotsEditText.getText().toString();
                        int numberOfLots = 0;

                        if (TextUtils.isEmpty(nol)) {
                            numberOfLotsTextInputLayout.setError("Enter lots");
                            return;
                        }
                        if (TextUtils.isEmpty(priceText)) {
                            priceTextInputLayout.setError("Enter Price");
                            return;
                        }

                        // Unparseable text throws here and reaches the catch below, which shows
                        // the "Invalid lots or price" toast.
                        float price = Float.parseFloat(priceText);
                        numberOfLots = Integer.parseInt(nol);

                        // The price floor is checked before the lot count, so a click with both
                        // problems reports only the price.
                        if (price < 0.05F)
                            priceTextInputLayout.setError("Order price should be at least 0.05");
                        else if (numberOfLots < 1)
                            numberOfLotsTextInputLayout.setError("Order should have at least 1 lot");
                        else {
                            String orderType = OrderPlacer.getOrderType(marketButton, limitButton, regularOrderButton);
                            // Built with the five-argument constructor, unlike the margin preview
                            // in the refresh loop; the type string comes from the same
                            // getOrderType call.
                            PendingOrder order = new PendingOrder(optionQuote.name, price, numberOfLots * optionQuote.getLotSize(), "BUY", orderType);
                            // Basket orders are stored without any margin or funds check, and
                            // control returns to the basket screen.
                            if (fromBasket) {
                                ExtendedPosition extendedPosition = new ExtendedPosition(order);
                                OrderStore.updateOrder(requireContext(), basketId, extendedPosition);
                                OrderUiUtils.openBasketFromOrder(requireActivity(), orderListener);
                                return;
                            }
                            // Equal funds and margin are enough; for example, a margin of 5000
                            // against free funds of 5000 passes.
                            float margin = MarginCalculator.calculateMargin(requireContext(), order);
                            float fund = new SoltaVelManager(requireContext().getApplicationContext()).getFreeFund();
                            if (fund >= margin) {
                                // Only a result of 1 leaves the screen for the watchlist; any
                                // other result keeps the user here with the inputs intact.
                                if (OrderPlacer.placeBuyOrder(getContext(), optionQuote, orderType, regularOrderButton.isActivated(), price, numberOfLots) == 1) {
                                    FragmentActivity activityContext = getActivity();
                                    // The activity may be gone by the time placement returns, so
                                    // navigation is skipped rather than failing.
                                    if (activityContext == null) return;

                                    Navigation.findNavController(activityContext, com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment)
                                            .navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_orderFragment_to_navigation_watchlist,
                                                    null, null);
                                }
                            } else {
                                // Shows the required margin next to the available free funds.
                                InsufficientFundsDialog.show(requireContext(), margin, fund);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Invalid lots or price", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Mirrors the Buy listener step for step, differing only in the "SELL" side and
            // placeSellOrder, so a change to one usually belongs in both.
            sellButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numberOfLotsTextInputLayout.setError(null);
                    priceTextInputLayout.setError(null);

                    // Same gate as Buy: basket edits and Practice with Regular bypass the
                    // trading-hours check.
                    if (!fromBasket && !(practiceButton.isActivated() && regularOrderButton.isActivated()) && !CodecHolder.getInstance().getLazyHolder().isTradingNow()) {
                        MarketClosedDialog.show(requireActivity());
                        return;
                    }

                    try {
                        String priceText = limitPriceEditText.getText().toString();
                        String nol = numberOfLotsEditText.getText().toString();
                        int numberOfLots;

                        if (TextUtils.isEmpty(nol)) {
                            numberOfLotsTextInputLayout.setError("Enter lots");
                            return;
                        }
                        if (TextUtils.isEmpty(priceText)) {
                            priceTextInputLayout.setError("Enter Price");
                            return;
                        }

                        float price = Float.parseFloat(priceText);
                        numberOfLots = Integer.parseInt(nol);

                        // Same order of checks as Buy: the price floor of 0.05 first, then at
                        // least one lot.
                        if (price < 0.05F)
                            priceTextInputLayout.setError("Order price should be at least 0.05");
                        else if (numberOfLots < 1)
                            numberOfLotsTextInputLayout.setError("Order should have at least 1 lot");
                        else {
                            String orderType = OrderPlacer.getOrderType(marketButton, limitButton, regularOrderButton);
                            PendingOrder order = new PendingOrder(optionQuote.name, price, numberOfLots * optionQuote.getLotSize(), "SELL", orderType);
                            // As with Buy, a basket sell is saved under basketId with no funds
                            // check.
                            if (fromBasket) {
                                ExtendedPosition extendedPosition = new ExtendedPosition(order);
                                OrderStore.updateOrder(requireContext(), basketId, extendedPosition);
                                OrderUiUtils.openBasketFromOrder(requireActivity(), orderListener);
                                return;
                            }
                            // Sell margin comes from MarginCalculator on a SELL order and is
                            // compared with free funds the same way as Buy.
                            float margin = MarginCalculator.calculateMargin(requireContext(), order);
                            float fund = new SoltaVelManager(requireContext().getApplicationContext()).getFreeFund();
                            if (fund >= margin) {
                                // Success is the return value 1, as with placeBuyOrder.
                                if (OrderPlacer.placeSellOrder(getContext(), optionQuote, orderType, regularOrderButton.isActivated(), price, numberOfLots) == 1) {
                                    FragmentActivity activityContext = getActivity();
                                    if (activityContext == null) return;

                                    Navigation.findNavController(activityContext, com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment)
                                            .navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_orderFragment_to_navigation_watchlist,
                                                    null, null);
                                }
                            } else {
                                InsufficientFundsDialog.show(requireContext(), margin, fund);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Invalid lots or price", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            // A failure here is only printed; the view is still returned with whichever listeners
            // were set before it.
            e.printStackTrace();
        }

        // Matches the Market default chosen above, where the price is filled automatically and not
        // typed.
        limitPriceEditText.setEnabled(false);
        // Starting at one lot lets the first refresh show a non-zero margin without user input.
        numberOfLotsEditText.setText("1"); // Default number of lots
        return view;
    }

    /**
     * Same teardown as onPause: stop the refresh loop and drop focus from both inputs.
     */
    @Override
    public void onStop() {
        super.onStop();
        // onPause normally runs first, so this removal usually finds nothing queued, and
        // removeCallbacks with nothing queued does nothing.
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }

        limitPriceEditText.clearFocus();
        numberOfLotsEditText.clearFocus();
    }
}
