/*
 * Shows the orders of one basket, keeps them priced from live quotes, writes them back to the
 * basket's table, and offers add, execute or exit actions based on the basket's status.
 * onCreateView fills a DayEntry from the fragment arguments, binds the views, loads the orders
 * once and sets up the buttons. onResume then starts a loop on the main looper that calls
 * refreshOrders every 500 ms, and onPause and onStop remove it. refreshOrders applies quotes from
 * OptionChainCache, totals the PnL, updates the SQLite rows, passes the orders to ContractTracker,
 * diffs them into the adapter and sums the margin. updateButtons and updateExecuteButton switch
 * the controls on basket.status (0, 1 or any other value), and any confirmation dialog is kept in
 * the dialog field.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.basketOrder.viewBasketOrder;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.OrderAdapter;
import app.adapter.RecyclerItemTouchListener;
import app.basket.ui.BasketExecutionSyncListener;
import app.basket.ui.BasketOrderFragmentListener;
import app.basket.ui.BasketOrderItemListener;
import app.basket.ui.BasketSaveClickListener;
import app.basket.ui.ContextActionListener;
import app.basket.BasketOrderDbHelper;
import ui.basket.DismissListener;
import app.margin.MarginCalculator;
import app.market.ContractTracker;
import androidx.navigation.Navigation;
import app.options.DayEntry;
import app.options.ExtendedPosition;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PendingOrder;
import teltalio.OrderDiffCallback;
import app.order.ui.OrderUiUtils;
import app.basket.OrderStore;
import app.market.SpotPriceUpdater;
import app.assetpack.AppUtilsKt;

import java.util.ArrayList;

public class ViewBasketOrderFragment extends Fragment {

    public Toolbar toolbar;
    public LinearLayout marginLayout, pnlLayout;
    public TextView totalPnlText, emptyView, marginRequiredText;
    public Button executeButton, addBasketButton;
    public CheckBox netPositionCheckBox;
    /**
     * Holds the confirmation dialog that is currently open, so onPause and onStop can dismiss it.
     */
    public AlertDialog dialog;

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public OrderAdapter adapter;

    /**
     * Identifies the basket on screen. OrderStore reads its orders through it, its code doubles as
     * the SQL table name, and its status chooses which buttons are shown.
     */
    public DayEntry basket;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A new instance is created on each onResume. It reposts itself on handler until
     * removeCallbacks is called with that same instance.
     */
    public Runnable refreshRunnable;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        View v = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_view_basket_order, container, false);

        toolbar = (Toolbar) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        marginLayout = (LinearLayout) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.margin_layout);
        pnlLayout = (LinearLayout) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.pnl_layout);
        totalPnlText = (TextView) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.portfolio_totalPNL);
        executeButton = (Button) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.exit_basket_button);
        netPositionCheckBox = (CheckBox) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.execute_net_position_checkBox);

        // Starts from a default DayEntry, so any argument key that is missing leaves that field at
        // its default.
        basket = new DayEntry();

        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.containsKey("basket_name")){
                basket.label = bundle.getString("basket_name");
                toolbar.setTitle(basket.label);
            }

            if (bundle.containsKey("basket_create_date"))
                basket.dateNumber = bundle.getLong("basket_create_date");
            if (bundle.containsKey("basket_table_name"))
                basket.code = bundle.getString("basket_table_name");
            if (bundle.containsKey("basket_status"))
                basket.status = bundle.getInt("basket_status");
            if (bundle.containsKey("basket_note"))
                basket.note = bundle.getString("basket_note");

        }

        addBasketButton = (Button) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.add_basket_button);

        adapter = new OrderAdapter(new ArrayList<>());
        recyclerView = (RecyclerView) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.swipeRefreshLayout);
        emptyView = (TextView) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.basket_empty_view);
        marginRequiredText = (TextView) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.margin_required);

        recyclerView.setAdapter(adapter);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        // Taps on rows go to BasketOrderItemListener, which receives this fragment.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), recyclerView, new BasketOrderItemListener(ViewBasketOrderFragment.this)));

        // The same listener class is used twice: it gets 0 here for pull-to-refresh and 1 below
        // for toolbar menu items.
        swipeRefresh.setOnRefreshListener(new BasketOrderFragmentListener(ViewBasketOrderFragment.this, 0));

        // Fills the list once straight away, so it is not empty before onResume starts the
        // periodic refresh.
        refreshOrders();

        updateExecuteButton(basket.status == 0);

        Toolbar toolbar = (Toolbar) v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        toolbar.setNavigationOnClickListener(new ContextActionListener(ViewBasketOrderFragment.this));
        toolbar.setOnMenuItemClickListener(new BasketOrderFragmentListener(ViewBasketOrderFragment.this, 1));

        // updateButtons runs again on every onResume, so the buttons follow any change to
        // basket.status made while the screen was away.
        updateButtons();

        return v;
    }


    @Override
    public void onStop() {
        super.onStop();

        if (dialog != null){
            dialog.dismiss();
        }

        // Stops the self-reposting refresh loop started in onResume. Without this it keeps running on
        // the main looper.
        handler.removeCallbacks(refreshRunnable);
    }


    @Override
    public void onResume() {
        super.onResume();

        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshOrders();
                // Each run schedules the next one 500 ms later, so refreshOrders runs on the main
                // thread about twice a second while the fragment is resumed.
                handler.postDelayed(this, 500);
            }
        };
        // The first run is posted with no delay, so prices update right after the screen resumes.
        handler.post(refreshRunnable);

        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());

        updateButtons();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (dialog != null){
            dialog.dismiss();
        }

        // Removing the callback here stops the loop as soon as the fragment is paused. onStop
        // removes it again, which has no further effect once it is gone.
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Rebuilds all displayed data from OrderStore on every call; nothing from the previous pass is
     * reused except the adapter's list, which the diff compares against.
     */
    public final void refreshOrders(){
        ArrayList<ExtendedPosition> extendedPositions = OrderStore.listOrders(requireContext(), basket);
        float pnl = 0;

        for (ExtendedPosition extPos : extendedPositions){

            OptionQuote contract = OptionChainCache.getInstance().getContract(extPos.optionName);

            // adding market price here ahead
            if (extPos.orderNature.equals("MARKET") && extPos.lotSize == 0 && contract.isLive){
                extPos.orderPrice = contract.ltp;
            }

            if (contract.isLive){
                // With state 1 the price goes through setBuyPrice. Otherwise buyPrice is assigned
                // directly; both happen only while the quote is live.
                if (extPos.lotSize == 1){
                    extPos.setBuyPrice(contract.ltp);
                }else {
                    extPos.buyPrice = contract.ltp;
                }
            }

            // Only states 1 and 2 count toward the total. For example, rows (state 1, profit 120,
            // margin 30) and (state 0, profit 50, margin 0) give pnl 150, which is shown as "+"
            // followed by the formatted 150. A total of 0 or less gets no plus sign.
            if (extPos.lotSize == 1 || extPos.lotSize == 2){
                pnl += extPos.profit + extPos.margin;
            }
        }

        String pnlString = AppUtilsKt.formatDecimal(pnl);
        totalPnlText.setText(pnlString);
        if (pnl > 0){
            totalPnlText.setText(String.format("+%s", pnlString));
        }
        SpotPriceUpdater.colorByValue(totalPnlText, pnl);

        DayEntry entry = basket;
        Context context = requireContext();
        // Basket rows are written only when the basket code is not "d0".
        if (entry != null && !entry.code.equals("d0")){
            BasketOrderDbHelper dbHelper = new BasketOrderDbHelper(context,
                    context.getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_basket_order),
                    null,
                    1
            );

            String table = entry.code;

            // store the refreshed prices and PnL of every order in the basket table
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The table name is the basket code itself. CREATE TABLE IF NOT EXISTS makes sure
                // the table exists before the updates, and its column names must match the keys
                // put into ContentValues below.
                String create =
                        "CREATE TABLE IF NOT EXISTS "+ table + " (" +
                                "sno INTEGER PRIMARY KEY, " +
                                "option_name TEXT, " +
                                "order_price REAL, " +
                                "order_quantity INTEGER, " +
                                "order_type TEXT, " +
                                "order_time TEXT, " +
                                "order_date INTEGER, " +
                                "order_nature TEXT, " +
                                "is_executed INTEGER, " +
                                "option_ltp REAL, " +
                                "option_pnl REAL, " +
                                "status INTEGER, " +
                                "option_realised_pnl REAL, " +
                                "exit_price REAL" +
                                ")";
                db.execSQL(create);

                for (ExtendedPosition position : extendedPositions){
                    try{
                        ContentValues values = new ContentValues();
                        values.put("option_name", position.optionName);
                        values.put("order_price", position.orderPrice);
                        values.put("order_quantity", position.orderQuantity);
                        values.put("order_type", position.orderType);
                        values.put("order_time", position.orderTime);
                        values.put("order_date", position.orderDate);
                        values.put("order_nature", position.orderNature);
                        // Columns are filled from position fields under different names: lotSize
                        // goes to is_executed, tradeType to status, margin to option_realised_pnl
                        // and stopLoss to exit_price.
                        values.put("is_executed", position.lotSize);
                        values.put("option_ltp", position.buyPrice);
                        values.put("option_pnl", position.profit);
                        values.put("status", position.tradeType);
                        values.put("option_realised_pnl", position.margin);
                        values.put("exit_price", position.stopLoss);

                        // Rows are matched on option name, order time and order date together.
                        // update only changes rows that already exist, so an order with no
                        // matching row is not inserted.
                        String where = "option_name=? AND order_time=? AND order_date=?";
                        db.update(table, values, where, new String[]{
                                position.optionName, position.orderTime, Long.toString(position.orderDate)
                        });
                    }catch (Exception e){
                    }
                }
                db.close();
            }catch (Exception e){
            }

            dbHelper.close();
        }

        ArrayList <PendingOrder> orders = new ArrayList<>(extendedPositions);
        // ContractTracker gets the same refreshed positions, copied into a list of PendingOrder.
        ContractTracker.getInstance().refreshFromQuotes(orders);

        if (extendedPositions.size() > 0){
            if (adapter != null){
                try {
                    // calculateDiff must run while adapter.orders still holds the old list, so the
                    // list is swapped only afterwards. dispatchUpdatesTo then redraws just the
                    // rows that changed.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new OrderDiffCallback(adapter.orders, extendedPositions));
                    adapter.orders = extendedPositions;
                    diffResult.dispatchUpdatesTo(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextView marginText = (TextView) marginRequiredText;
                double margin = 0;
                for (PendingOrder order : extendedPositions){
                    // Orders whose instrument type is "FUT" use futuresMargin and all others use
                    // optionsMargin, each given the order price, the lot size read from a new
                    // OptionQuote for the option name, and the net quantity. The results are
                    // summed for the basket.
                    margin += order.getInstrumentType().equals("FUT") ? MarginCalculator.futuresMargin(order.orderPrice, new OptionQuote(order.optionName).getLotSize(), order.getNetQuantity()):
                            MarginCalculator.optionsMargin(order.orderPrice, new OptionQuote(order.optionName).getLotSize(), order.getNetQuantity());
                }
                marginText.setText(AppUtilsKt.formatRupeesFloat((float) margin));
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                // The early return keeps the list visible. Reaching the lines below, with no
                // orders or no adapter, shows the empty view instead.
                return;
            }
        }
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when there is no basket or the buttons are not bound yet, so it is harmless to
     * call before onCreateView.
     */
    public final void updateButtons(){
        if (basket != null){
            if (addBasketButton == null || executeButton == null){
                return;
            }

            if (basket.status == 0){ // order Pending
                addBasketButton.setVisibility(View.VISIBLE);
                addBasketButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current fragment arguments are passed on, so the search screen
                        // receives the same basket keys (name, table name, status and so on).
                        Navigation
                            .findNavController(requireActivity(), com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment)
                            .navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_viewBasketOrderFragment_to_searchOptionForBasket, getArguments(), null);
                    }
                });
                marginLayout.setVisibility(View.VISIBLE);
                pnlLayout.setVisibility(View.GONE);
            }else if (basket.status == 1){ // order running
                addBasketButton.setText("Basket Running");
                addBasketButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                marginLayout.setVisibility(View.GONE);
                pnlLayout.setVisibility(View.VISIBLE);
            }else { // order finished
                addBasketButton.setText("Basket Closed");
                addBasketButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                marginLayout.setVisibility(View.GONE);
                pnlLayout.setVisibility(View.VISIBLE);
                executeButton.setVisibility(View.GONE);
                netPositionCheckBox.setVisibility(View.GONE);
            }
            // Only status 0 gets the execute action; every other status gets the exit-all action.
            updateExecuteButton(basket.status == 0);
        }
    }

    public void updateExecuteButton(boolean isExecute){
        if (executeButton == null) {
            return;
        }
        if (isExecute){
            netPositionCheckBox.setVisibility(View.VISIBLE);
            executeButton.setText("Execute Basket");
            executeButton.setOnClickListener(new PendingOrderSaveListener() {
                @Override
                public void onClick(View v) {
                    // The orders are read again at click time, so the check and the dialog use the
                    // basket's current contents rather than the last displayed list.
                    Context context = requireContext().getApplicationContext();

                    ArrayList<ExtendedPosition> extendedPositions = OrderStore.listOrders(context, basket);

                    if (extendedPositions.size() == 0){
                        Toast.makeText(requireContext(), "Add atleast 1 order to execute..", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String net = "Are you sure you want to execute basket in Net Position as well as separate ?";
                    String separate = "Are you sure you want to execute basket separately ?";
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setIcon(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.ic_outline_orders_24);
                    builder.setTitle("Execute Basket");
                    builder
                            .setMessage(netPositionCheckBox.isChecked() ? net : separate);
                    // "this" is the PendingOrderSaveListener instance, whose fragment field gives
                    // the save step access to the fragment. It also receives a separate copy of
                    // the orders as a list of PendingOrder.
                    builder.setPositiveButton("Yes", new BasketSaveClickListener(
                            this, new ArrayList<PendingOrder>(extendedPositions)
                    ));
                    builder.setNegativeButton("NO", DismissListener.DISMISS_CANCEL);
                    // Kept in a field so onStop and onPause can dismiss it if it is still open.
                    dialog = builder.show();
                }
            });
        }else {
            netPositionCheckBox.setVisibility(View.GONE);
            executeButton.setText("Exit/Cancle all");
            executeButton.setOnClickListener(new BasketSaveListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setIcon(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.ic_baseline_exit_to_app_24);
                    builder.setTitle("Exit Basket");
                    builder
                            .setMessage("Are you sure you want to exit all basket positions ?");
                    // "this" is the BasketSaveListener, whose fragment field gives
                    // BasketExecutionSyncListener access to the fragment.
                    builder.setPositiveButton("Yes", new BasketExecutionSyncListener(
                            this
                            ));
                    builder.setNegativeButton("NO", DismissListener.DISMISS_CANCEL);
                    // Stored like the execute dialog, so the same dismissal in onStop and onPause covers
                    // it.
                    dialog = builder.show();
                }
            });
        }
    }

    /** The execute button's listener; its confirm dialog hands it to BasketSaveClickListener. */
    public abstract class PendingOrderSaveListener implements View.OnClickListener {
        /**
         * Captured from the enclosing instance when the listener is created, so code that receives
         * only the listener can still reach the fragment.
         */
        public final ViewBasketOrderFragment fragment = ViewBasketOrderFragment.this;
    }

    /** The exit-all button's listener; its confirm dialog hands it to BasketExecutionSyncListener. */
    public abstract class BasketSaveListener implements View.OnClickListener {
        /**
         * Captured the same way as in PendingOrderSaveListener, from the enclosing fragment when
         * the listener is created.
         */
        public final ViewBasketOrderFragment fragment = ViewBasketOrderFragment.this;
    }
}
