/*
 * Listens on the basket order screen for pull-to-refresh and toolbar menu clicks. A refresh clears
 * the spinner and reloads the orders. The note menu item opens a dialog that shows the basket's
 * note through NoteDialog.
 */
package app.basket.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.basketOrder.viewBasketOrder.ViewBasketOrderFragment;

import app.dialogs.DismissTapListener;
import app.dialogs.NoteDialog;
import app.options.DayEntry;
import app.ui.listeners.DialogWindowUtils;

public final class BasketOrderFragmentListener implements
        SwipeRefreshLayout.OnRefreshListener,
        Toolbar.OnMenuItemClickListener {
    public final ViewBasketOrderFragment fragment;

    /**
     * The int argument is accepted but never stored or read.
     */
    public BasketOrderFragmentListener(ViewBasketOrderFragment fragment,
                                       @SuppressWarnings("unused") int code) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // The indicator is turned off first, so it does not stay visible while the orders reload.
        fragment.swipeRefresh.setRefreshing(false);
        fragment.refreshOrders();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if(item.getItemId()==R.id.menu_note)
            show(fragment.requireActivity(),fragment.requireContext(),fragment.basket);

        // Returns false for every item, including the note item, so the click is never reported as
        // consumed.
        return false;
    }

    // Shows the basket's note in a full-width dialog.
    private static void show(FragmentActivity activity, Context context, DayEntry basket) {
        // With no basket loaded, the note item does nothing.
        if(basket!=null) {
            final Dialog mBottomSheetDialog = new Dialog(activity);
            mBottomSheetDialog.setContentView(R.layout.view_basket_note_dialog);
            final Window window = mBottomSheetDialog.getWindow();
            // The dialog gets a transparent background, full screen width and a height that fits
            // its content.
            DialogWindowUtils.applyDialogStyle(Color.TRANSPARENT, window, mBottomSheetDialog,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            NoteDialog.showNote(mBottomSheetDialog, context, basket);
            // The close button only dismisses the dialog. It saves nothing.
            mBottomSheetDialog.findViewById(R.id.close_button).setOnClickListener(new DismissTapListener(mBottomSheetDialog));

            mBottomSheetDialog.show();
        }
    }
}
