/*
 * Lets the user edit an existing order and resubmit it. The order is either a pending order from
 * the pending-order database or an order inside a saved basket, and onCreateView reads the
 * arguments to decide which. It loads the order, fills the lots and price fields from it, and
 * starts a main-looper runnable that redraws the contract's quote every second until onPause or
 * onStop removes it. The swipe button validates lots and price. For a basket it replaces the
 * stored order and returns to the basket screen. Otherwise it places a new buy or sell order and,
 * on success, deletes the old pending order and opens the orders screen.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.modifyOrder;

import android.content.Context;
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

import app.basket.BasketStore;
import app.basket.OrderStore;

import app.basket.BasketOrderDbHelper;

import com.example.swipebutton_library.SwipeButton;
import com.google.android.material.textfield.TextInputLayout;

import app.database.PendingOrderStore;

import app.dialogs.MarketClosedDialog;

import app.market.ContractTracker;

import app.navigation.NavigateUpClickListener;

import app.options.DayEntry;
import app.options.ExtendedPosition;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PendingOrder;

import app.market.SpotPriceUpdater;

import com.example.swipebutton_library.OnActiveListener;

import app.trading.OrderPlacer;

import app.order.ui.OrderUiUtils;

import app.assetpack.AppUtilsKt;

public class ModifyOrderFragment extends Fragment  {

    public static final int defaultIndex = 0;
    /**
     * Kept in a field so onPause and onStop can remove it. It reposts itself, so without removal
     * it would keep rewriting these views after the screen is left.
     */
    public Runnable priceRefreshTask = null;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These values stay only when the arguments do not carry both option_name and order_time.
     */
    public String optionName = "NIFTY|15300|CE|10-Mar-2022";
    public String orderTime = "";
    /**
     * Either "pendingOrder" or "basketOrder". It becomes "basketOrder" when a basket_name argument
     * is present, and it then selects both the lookup store and the swipe behaviour.
     */
    public String orderSource = "pendingOrder";
    public String basketTableName = "d0";
    /**
     * Replaced by the loaded basket when basket_name is given. Its code decides below whether the
     * modified order is written back to the basket database.
     */
    public DayEntry basketInfo = new DayEntry();
    public ModifyOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Removes any queued run of the loop. onPause removes it as well, so the loop stops at the
        // earliest of the two callbacks, and the loop is only started from onCreateView.
        if(priceRefreshTask!=null) {
            mainHandler.removeCallbacks(priceRefreshTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(priceRefreshTask!=null) {
            mainHandler.removeCallbacks(priceRefreshTask);
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_modify_order, container, false);
        Toolbar myToolBar = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);

        myToolBar.setNavigationOnClickListener(new NavigateUpClickListener(ModifyOrderFragment.this));


        final EditText numberOfLotsEditText = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_NumberOfLotsEditText);
        final EditText limitPriceEditText = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_LimitPriceEditText);
        final Button regular = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.order_bottom_sheet_regular_button);

        if(getArguments()!=null) {
            // Both keys must be present before either is taken; otherwise the defaults above stay
            // in place.
            if (getArguments().containsKey("option_name")&&getArguments().containsKey("order_time")){
                optionName = getArguments().getString("option_name");
                orderTime = getArguments().getString("order_time");
            }
        }

        if (getArguments()!=null) {
            // The presence of basket_name switches the source. The table name itself is read from
            // the separate basket_table_name key.
            if(getArguments().containsKey("basket_name")) {
                basketTableName = getArguments().getString("basket_table_name");
                basketInfo = BasketStore.loadBasket(requireContext(),getArguments().getString("basket_name"));
                orderSource = "basketOrder";
            }
        }

        PendingOrder pendingOrder = null;

        if(orderSource.equals("basketOrder")) {
            pendingOrder = OrderStore.loadOrder(requireContext(),basketTableName,optionName,orderTime);
        } else {
            // The database name comes from a string resource and version 1 is used. The store is
            // closed immediately after the single lookup.
            PendingOrderStore pendingOrderStore = new PendingOrderStore(getContext(), getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_pending_order), null, 1);
            pendingOrder = pendingOrderStore.find(optionName, orderTime);
            pendingOrderStore.close();
        }



        final PendingOrder finalPendingOrder = pendingOrder;
        // The quote is taken from the shared option chain cache by the order's option name. It
        // supplies the lot size, underlying and expiry used further down.
        final OptionQuote quote = OptionChainCache.getInstance().getContract(finalPendingOrder.optionName);

        LinearLayout orderTypeLayout =  root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.order_type_linear_layout);
        final Button market = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_order_type_market_button);
        final Button limit = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_order_type_limit_button);
        final Button practice = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_order_type_practice_button);

        final TextView stockName = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockName);
        final TextView stockPrice = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockPrice);
        final TextView stockPricePercent = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockPricePercentChange);
        final TextView stockExpiryDate= root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_stockExpiryDate);
        TextView quantityLabel = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_lot_size_text_view);

        final TextView openInterestTextView = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_interest_textview);
        final TextView changeOpenInterest = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_change_open_interest_textview);
        Button openOptionChain = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_option_chain);

        final TextView openPriceText = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_open_price_textview);
        final TextView highPriceText = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_high_price_textview);
        final TextView lowPriceText = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_low_price_textview);
        final TextView closePriceText = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bottom_sheet_close_price_textview);


        final TextInputLayout numberOfLotsTextLayout = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.number_of_lots_textLayout);
        final TextInputLayout limitPriceTextLayout = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.price_textLayout);

        openOptionChain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                FragmentActivity parent = requireActivity();
                String index = quote.underlying, expiryDate = quote.expiryDate;
                Bundle bundle = new Bundle();
                bundle.putString("index", index);
                bundle.putString("expiry_date", expiryDate);
                // The option chain screen receives this contract's underlying index and expiry
                // date, so it can open on the matching chain.
                Navigation.findNavController(parent,com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment).navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_modifyOrderFragment_to_viewOptionChainFragment, bundle,null);
            }
        });

        market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                numberOfLotsTextLayout.setError(null);
                limitPriceTextLayout.setError(null);
                // Market mode disables price entry and fills the field with the current last
                // traded price. Locale.US keeps the decimal point that Float.parseFloat expects on
                // swipe. The refresh loop keeps overwriting the price only while
                // limitPriceEditText reports disabled.
                limitPriceTextLayout.setEnabled(false);
                market.setActivated(true);
                limit.setActivated(false);
                practice.setActivated(false);
                OptionQuote optionQuote = OptionChainCache.getInstance().getContract(finalPendingOrder.optionName);
                String formattedLastPrice = String.format(java.util.Locale.US, "%.2f", optionQuote.ltp);

                limitPriceEditText.setText(formattedLastPrice);
            }
        });
        limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                numberOfLotsTextLayout.setError(null);
                limitPriceTextLayout.setError(null);
                limitPriceTextLayout.setEnabled(true);
                market.setActivated(false);
                limit.setActivated(true);
                practice.setActivated(false);
            }
        });
        practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                numberOfLotsTextLayout.setError(null);
                limitPriceTextLayout.setError(null);
                // Practice looks the same as limit in the UI. Its activated flag only matters on
                // swipe, where it can skip the market-hours check.
                limitPriceTextLayout.setEnabled(true);
                market.setActivated(false);
                limit.setActivated(false);
                practice.setActivated(true);
            }
        });

        limitPriceEditText.setEnabled(true);
        // Prefills the stored order price with two decimals, so an orderPrice of 12.5 shows as
        // "12.50".
        String modifyOrderPrice = String.format(java.util.Locale.US, "%.2f",finalPendingOrder.orderPrice);
        limitPriceEditText.setText(modifyOrderPrice);
        final OptionQuote optionQuote = quote;
        // The stored quantity is in units, and dividing by the lot size gives lots: 150 units with
        // a lot size of 50 shows 3. Integer division drops any remainder.
        final int modifyOrderQuantity = finalPendingOrder.orderQuantity/optionQuote.getLotSize();
        numberOfLotsEditText.setText(Integer.toString(modifyOrderQuantity));

        regular.setActivated(true);

        // A stop-loss order keeps the regular button labelled STOP LOSS and hides the order-type
        // row, so its type cannot change. Any other order starts in limit mode because
        // performClick runs the limit listener above.
        if ( finalPendingOrder.orderNature.equals("STOP LOSS") ){
            regular.setText("STOP LOSS");
            orderTypeLayout.setVisibility(View.GONE);
        } else {
            limit.performClick();
        }

        try {

            //main thread
            priceRefreshTask = (new Runnable() {
                @Override
                public void run() {
                    ContractTracker contractTracker = ContractTracker.getInstance();
                    contractTracker.reset();
                    contractTracker.classifyContract(quote.name);

                    // Re-read from the cache on each tick rather than reusing the captured quote,
                    // so a replaced cache entry is picked up.
                    OptionQuote optionQuote = OptionChainCache.getInstance().getContract(finalPendingOrder.optionName);

                    String optionName = optionQuote.getDisplayName();
                    stockName.setText(optionName);
                    float currentStockPrice_float = optionQuote.ltp;
                    float currentStockPriceChange_float =  optionQuote.change;
                    float currentStockPriceChangePercent_float = optionQuote.percentChange;

                    // These use the default locale, unlike the Locale.US formatting of the price
                    // field. They are only displayed and never parsed.
                    String currentStockPrice = String.format("%.2f", currentStockPrice_float);
                    String currentStockPriceChangePercent = String.format("%.2f", currentStockPriceChangePercent_float);
                    String currentStockPriceChange = String.format("%.2f", currentStockPriceChange_float);

                    stockPrice.setText(currentStockPrice);
                    stockPricePercent.setText(((currentStockPriceChange) + " (" + currentStockPriceChangePercent + "%)"));
                    stockExpiryDate.setText(optionQuote.expiryDate);
                    // A positive change gets explicit plus signs: a change of 1.5 and 3.2 percent
                    // shows "+1.50 (+3.20%)". A negative value already carries its minus sign from
                    // formatting, and zero shows unsigned.
                    if ( currentStockPriceChange_float > 0){
                        stockPricePercent.setText(("+" + currentStockPriceChange) + " (+" + currentStockPriceChangePercent + "%)");
                    }
                    SpotPriceUpdater.applyChangeColor(stockPrice,(currentStockPriceChange_float));
                    // Only in market mode, where price entry is disabled, does the price follow
                    // the live quote. In limit or practice mode the user's entry is left alone.
                    if(!limitPriceEditText.isEnabled()) {
                        limitPriceEditText.setText(String.format(java.util.Locale.US, "%.2f", currentStockPrice_float));
                    }



                    float openPrice = optionQuote.openPrice;
                    float highPrice = optionQuote.highPrice;
                    float lowPrice = optionQuote.lowPrice;
                    float closePrice  = optionQuote.closePrice;

                    openPriceText.setText(String.format("%.2f",openPrice));
                    highPriceText.setText(String.format("%.2f",highPrice));
                    lowPriceText.setText(String.format("%.2f",lowPrice));
                    closePriceText.setText(String.format("%.2f",closePrice));

  
                    long openInterest = optionQuote.openInterest;
                    openInterestTextView.setText(AppUtilsKt.formatIndianNumber(openInterest));
                    long changeOpenInterestNumber = optionQuote.getChangeInOpenInterest();
                    changeOpenInterest.setText(AppUtilsKt.formatSignedInt(changeOpenInterestNumber));
                    // refresh the quote every second
                    mainHandler.postDelayed(this, 1000);


                }
            });

            // Posting rather than calling run directly makes the first redraw happen on a later
            // main-looper turn, after onCreateView has returned the view.
            mainHandler.post(priceRefreshTask);

            int lotSize = optionQuote.getLotSize();
            quantityLabel.setText("Lot: " + String.valueOf(lotSize));
        }catch (Exception e){
            e.printStackTrace();
            // If the refresh loop or lot label cannot be set up, the view is returned before the
            // swipe listener is attached, so the order cannot be resubmitted from this screen.
            return root;
        }


        try {


            final SwipeButton swipeButton = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.swipe_modify_order_button);
            //confirmation slider
            swipeButton.setOnActiveListener(new OnActiveListener() {
                @Override
                public void onActive() {
                    // False for stop-loss orders. The flag is passed to the order placer and also
                    // takes part in the market-hours check.
                    final boolean normal = !finalPendingOrder.orderNature.equals("STOP LOSS");

                    numberOfLotsTextLayout.setError(null);
                    limitPriceTextLayout.setError(null);

                    // Market hours are checked only for pending orders that are not practice-mode
                    // normal orders. Basket edits always skip the check, and so does a pending
                    // normal order while practice is active. A stop-loss pending order is always
                    // checked.
                    if( !orderSource.equals("basketOrder") && !(practice.isActivated() && normal) ) {
                        if(!CodecHolder.getInstance().getLazyHolder().isTradingNow()) {
                            MarketClosedDialog.show(requireActivity());
                            return;
                        }
                    }

                    try {

                        String limitPrice = limitPriceEditText.getText().toString();

                        String numberOfLots = numberOfLotsEditText.getText().toString();
                        // Only one error is shown at a time: an empty lots field is reported
                        // before an empty price.
                        if (TextUtils.isEmpty(numberOfLots)) {
                            numberOfLotsTextLayout.setError("Enter lots");
                        } else if (TextUtils.isEmpty(limitPrice)) {
                            limitPriceTextLayout.setError("Enter Price");
                        } else {

                            // Non-numeric text makes parseInt or parseFloat throw. The catch below
                            // reports that as "invalid lot or price".
                            int quantity = Integer.parseInt(numberOfLots);
                            float price = Float.parseFloat(limitPrice);
                            // A price below 0.05 or fewer than one lot is rejected here, before
                            // any store is read or written.
                            if(price<0.05f){
                                limitPriceTextLayout.setError("Order price should be at least 0.05");
                                return;
                            }

                            if (quantity<1){
                                numberOfLotsTextLayout.setError("Order should have at least 1 lot");
                                return;
                            }
                            // The order type is derived from which of the market, limit and
                            // regular buttons are activated.
                            String orderType = OrderPlacer.getOrderType(market, limit, regular);

                            OptionQuote optionQuote = OptionChainCache.getInstance().getContract(finalPendingOrder.optionName);

                            boolean success = false;
                            Context context = getContext();
                            if(orderSource.equals("basketOrder")) {
                                // The replacement uses the contract name, the entered price, lots
                                // times lot size as units (3 lots of 50 gives 150), the original
                                // side and the newly chosen order type.
                                PendingOrder newPendingOrder = new PendingOrder(quote.name,price,quote.getLotSize()*quantity,finalPendingOrder.orderType,orderType);
                                ExtendedPosition extendedPosition = new ExtendedPosition(finalPendingOrder);
                                // The old order is deleted before the new one is built. The new
                                // order is written only when the basket is non-null and its code
                                // is not "d0".
                                OrderStore.deleteOrder(requireContext(),basketInfo,extendedPosition);

                                ExtendedPosition po = new ExtendedPosition(newPendingOrder);
                                Context context1 = requireContext();
                                DayEntry t = basketInfo;
                                if(t!=null){
                                  if (!t.code.equals("d0")) {
                                      BasketOrderDbHelper databaseHelper = new BasketOrderDbHelper(context1,context1.getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_basket_order), null, 1);
                                      databaseHelper.writeOrder(t.code, po);
                                      databaseHelper.close();
                                  }
                                }

                               // Returns to the basket screen and leaves the listener, so the
                               // pending-order deletion and orders navigation below never run for
                               // basket edits.
                               OrderUiUtils.openModifyBasket(requireActivity(),basketInfo);
                               return;
                            } else {

                                if ( price < 0.05f) {
                                    Toast.makeText(context, "Order price should be at least 0.05", Toast.LENGTH_SHORT).show();
                                } else if (quantity < 1) {
                                    Toast.makeText(context, "Order should have at least 1 lot", Toast.LENGTH_SHORT).show();
                                } else {
                                    //normal order
                                    String otype = finalPendingOrder.orderType;
                                    // Any side other than "BUY" goes to placeSellOrder. A return
                                    // value of 1 is the only result counted as success.
                                    if (otype.equals("BUY")) {
                                        success = OrderPlacer.placeBuyOrder(context, optionQuote, orderType, normal, price,quantity) == 1;
                                    } else {
                                        success = OrderPlacer.placeSellOrder(context, optionQuote, orderType, normal, price, quantity) == 1;
                                    }
                                }
                            }

                            if (success){
                                // The old pending order is deleted only after the new order has
                                // been placed successfully, so a failed placement leaves the
                                // original order stored.
                                PendingOrderStore pendingOrderStore = new PendingOrderStore(getContext(), getContext().getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_pending_order), null, 1);
                                pendingOrderStore.delete(finalPendingOrder);
                                pendingOrderStore.close();
                                FragmentActivity activity = getActivity();
                                // By now the fragment may be detached. A null activity ends the
                                // listener quietly instead of navigating.
                                if ( activity == null) return;
                                Navigation.findNavController(activity,com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment).navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_modifyOrderFragment_to_navigation_orders,null,null);
                            } else {
                                Toast.makeText(getContext(), "something went wrong, try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "invalid lot or price", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


        return  root;



    }

}
