/*
 * Drives the whole app through a harness to create a basket, fill it and execute it, with every
 * step done through real views: clicks, touch events, dialogs and menu actions. The private create
 * and tap helpers do the dialog and list work, and each UI step is followed by AppHarness.run so
 * posted work finishes before the next screen is read. The test reads the screen in front with
 * AppHarness.current and checks what BasketStore and OrderStore saved. A basket's creation
 * dateNumber is read before any orders are added and checked again after execution, so the test
 * covers the whole round trip.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.basketOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.basketOrder.viewBasketOrder.ViewBasketOrderFragment;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.order.OrderFragment;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.search.SearchOptionForBasket;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import app.basket.BasketStore;
import app.basket.OrderStore;
import app.market.TaskScheduler;
import app.options.DayEntry;
import app.options.ExtendedPosition;
import app.options.OptionQuote;
import ui.basket.ActiveBasketFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A basket made on the basket orders screen, filled from its search and order screens, then executed. */
@RunWith(RobolectricTestRunner.class)
public class BasketOrdersFragmentTest {
    /**
     * A new harness is built for each test and stopped in tearDown, so no app state carries over
     * between tests.
     */
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Types name into a new-basket dialog and presses create; returns the dialog. */
    private static Dialog create(View screen, String name) {
        screen.findViewById(R.id.add_basket_button).performClick();
        // The new-basket dialog is the latest dialog shown. The name is typed into it before
        // create is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.basket_name_editText)).setText(name);
        dialog.findViewById(R.id.create_button).performClick();
        // The 300 ms run lets the create click's posted work finish before the caller checks
        // whether the dialog closed.
        AppHarness.run(300);
        return dialog;
    }

    private static void tap(RecyclerView list, int row) {
        // Rows are laid out after the adapter gets data, so the helper waits up to 10 s until the
        // asked-for row exists.
        AppHarness.runUntil(() -> list.getChildCount() > row, 10000);
        View child = list.getChildAt(row);
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms apart, both at the row's horizontal middle and 5 px
        // below its top, make a tap. It goes through the RecyclerView's own touch dispatch, so any
        // item touch listener on the list receives it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, child.getWidth() / 2f, child.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, child.getWidth() / 2f, child.getTop() + 5, 0));
        AppHarness.run(500);
    }

    @Test
    public void createFillAndExecuteABasket() {
        MainActivity main = app.start();
        // Waits up to 20 s for option legs to load. The search screen opened later lists these
        // legs, and tapping its row 0 needs at least one.
        AppHarness.runUntil(() -> TaskScheduler.getOptionLegs().size() > 0, 20000);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_services);
        AppHarness.run(300);
        // The basket orders entry is on the screen behind the services tab. The click opens
        // BasketOrdersFragment, which becomes the current screen.
        AppHarness.current(main).requireView().findViewById(R.id.basket_orders).performClick();
        AppHarness.run(500);
        BasketOrdersFragment baskets = (BasketOrdersFragment) AppHarness.current(main);

        // The first "Weekly" is accepted and its dialog closes. A second basket with the same name
        // is refused: that dialog stays open and the input layout shows an error.
        assertTrue(!create(baskets.requireView(), "Weekly").isShowing());
        Dialog again = create(baskets.requireView(), "Weekly");
        assertTrue(again.isShowing());
        assertNotNull(((TextInputLayout) again.findViewById(R.id.dialog_create_basket_inputLayoutSetFund)).getError());
        again.dismiss();

        ActiveBasketFragment active = null;
        // The active-baskets page is one of the basket screen's child fragments. If none matched,
        // active would be null and the next line would throw.
        for (Object page : baskets.getChildFragmentManager().getFragments()) {
            if (page instanceof ActiveBasketFragment) active = (ActiveBasketFragment) page;
        }
        // Exactly one row is expected, which shows the refused duplicate was not saved.
        assertEquals(1, active.adapter.getItemCount());
        tap(active.basketRecyclerView, 0);
        ViewBasketOrderFragment opened = (ViewBasketOrderFragment) AppHarness.current(main);
        opened.toolbar.getMenu().performIdentifierAction(R.id.menu_note, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.basket_note_editText)).setText("Iron fly");
        ShadowDialog.getLatestDialog().dismiss();
        long created = BasketStore.loadBasket(main, "Weekly").dateNumber;
        opened.addBasketButton.performClick();
        AppHarness.run(500);
        SearchOptionForBasket search = (SearchOptionForBasket) AppHarness.current(main);
        tap(search.recyclerView, 0);
        OrderFragment order = (OrderFragment) AppHarness.current(main);
        String option = order.optionName;
        order.numberOfLotsEditText.setText("2");
        order.limitPriceEditText.setText("50");
        order.requireView().findViewById(R.id.bottom_sheet_buttonBuy).performClick();
        // Buying from the order screen returns to the basket's view instead of placing a normal
        // order, so the basket now lists one row.
        AppHarness.run(500);

        ViewBasketOrderFragment basket = (ViewBasketOrderFragment) AppHarness.current(main);
        assertEquals(1, basket.adapter.getItemCount());
        basket.toolbar.getMenu().performIdentifierAction(R.id.menu_note, 0);
        assertEquals("Iron fly", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.basket_note_editText)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        basket.executeButton.performClick();
        // Execution needs the confirmation dialog's positive button. The execute click only opens
        // that dialog.
        basket.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.run(300);
        DayEntry saved = BasketStore.loadBasket(main, "Weekly");
        // A status of 1 marks an executed, running basket. The same value is passed as
        // basket_status in ViewBasketOrderFragmentTest.
        assertEquals(1, saved.status);
        assertTrue(created > 0 && saved.dateNumber == created && saved.note.equals("Iron fly"));
        // After execution the same button turns into the exit-all button, and its label is checked
        // exactly as the app shows it.
        assertEquals("Exit/Cancle all", basket.executeButton.getText().toString());
        ExtendedPosition row = OrderStore.listOrders(main, saved).get(0);
        assertEquals(option, row.optionName);
        assertEquals(2 * new OptionQuote(option).getLotSize(), row.orderQuantity);
        // orderDate holds today as yyyyMMdd digits read as a long, the same form as the day value
        // built in PastOrdersFragmentTest.
        assertEquals(Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())), row.orderDate);
    }
}
