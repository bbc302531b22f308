/*
 * Handles taps and long presses on rows of the basket order list. A tap branches on the row's
 * lotSize, which serves as a state code. A pending row (0) opens the pending-order detail screen,
 * an open row (1) asks for confirmation and then hands the row to BasketSaveClickListener, and any
 * other value only shows a toast. A long press asks to confirm deleting the row through
 * BasketDialogClickListener.
 */
package app.basket.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.adapter.ItemClickListener;
import androidx.navigation.Navigation;
import app.options.DayEntry;
import app.options.ExtendedPosition;
import ui.basket.BasketDialogClickListener;
import ui.basket.DismissAllListener;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.basketOrder.viewBasketOrder.ViewBasketOrderFragment;

public class BasketOrderItemListener implements ItemClickListener {
    public final ViewBasketOrderFragment fragment;

    public BasketOrderItemListener(ViewBasketOrderFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        ExtendedPosition position1 = fragment.adapter.getItem(position);
        // lotSize is read as a state, not a lot count. For example, 2 shows "Position already
        // closed", while 3 or any other unlisted value shows "Order already cancelled".
        switch(position1.lotSize) {
            case 0: {
                FragmentActivity activity=fragment.requireActivity();

                DayEntry basket = fragment.basket;
                // With no basket loaded, tapping a pending row does nothing.
                if (basket != null) {
                    // The destination reads these keys. The basket code names the table, and the
                    // option name plus order time pick the order within it.
                    Bundle bundle = new Bundle();
                    bundle.putString("basket_name", basket.label);
                    bundle.putString("basket_table_name", basket.code);
                    bundle.putString("option_name", position1.optionName);
                    bundle.putString("order_time", position1.orderTime);

                    Navigation.findNavController(activity, R.id.nav_host_fragment)
                            .navigate(R.id.action_viewBasketOrderFragment_to_viewPendingOrderFragment, bundle, null);
                }
                break;
            }
            case 1: {
                // This local refers to the same fragment as the field.
                final ViewBasketOrderFragment fragment = this.fragment;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                builder.setIcon(R.drawable.ic_baseline_exit_to_app_24);
                builder.setTitle("Exit Position");
                builder.setMessage("Are you sure you want to exit ?");
                // The row's ExtendedPosition object is handed over now, not its index, so a later
                // reload of the list does not change which position gets exited.
                builder.setPositiveButton("Yes", new BasketSaveClickListener(this,position1));
                builder.setNegativeButton("NO", DismissClickListener.DISMISS_NEGATIVE);
                // The fragment keeps the shown dialog, so it can reach it later.
                fragment.dialog = builder.show();
                break;
            }
            default: {
                String msg;
                if (position1.lotSize == 2) msg = "Position already closed";
                else msg = "Order already cancelled";
                Toast.makeText(fragment.requireContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        final ViewBasketOrderFragment fragment = this.fragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
        builder.setIcon(R.drawable.ic_baseline_delete_forever_24);
        builder.setTitle("Delete Order");
        builder.setMessage("Are you sure you want to delete ?");
        // Unlike the exit path, deletion passes the adapter index rather than the row object.
        builder.setPositiveButton("Yes", new BasketDialogClickListener(this, position));
        builder.setNegativeButton("NO", DismissAllListener.DISMISS_NEUTRAL);
        fragment.dialog = builder.show();
    }
}
