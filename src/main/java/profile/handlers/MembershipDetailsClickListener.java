/*
 * Opens a fresh dialog showing the user's pro subscription details, read from the ProPurchase
 * singleton. Its window is styled full width with content height, three controls get their close
 * and chart handlers, and the body depends on whether the purchase data has been parsed yet: if
 * not, only a title and a connection hint may be set; if so, the purchase rows are revealed and
 * filled from the singleton's fields.
 */
package profile.handlers;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.assetpack.AppUtilsKt;
import app.dialogs.DialogDismissListener;
import app.dialogs.DismissOnClickListener;
import app.dialogs.OpenChartClickListener;
import app.options.ProPurchase;
import app.ui.listeners.DialogWindowUtils;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

public class MembershipDetailsClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public MembershipDetailsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.requireActivity();
        // A new Dialog is built on each click rather than reusing the fragment's shared one, so
        // this layout never replaces the contact or fund popups.
        Dialog dialog = new Dialog(activity);

        dialog.setContentView(R.layout.view_membership_details_dialog);

        //Window Setup
        Window window = dialog.getWindow();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // MATCH_PARENT width and WRAP_CONTENT height make the dialog span the screen width and
        // grow only as tall as its rows.
        DialogWindowUtils.applyDialogStyle(Color.TRANSPARENT, window, dialog, width, height);

        //Listeners
        dialog.findViewById(R.id.top_row).setOnClickListener(new DismissOnClickListener(dialog));
        dialog.findViewById(R.id.open_chart_button).setOnClickListener(new OpenChartClickListener(activity, dialog));
        dialog.findViewById(R.id.close_button).setOnClickListener(new DialogDismissListener(dialog));

        // When parsed is false, the texts are set only if ensurePreferencesInitialized returns
        // true; otherwise the layout is shown as inflated.
        if (!ProPurchase.getInstance().parsed) {
            if (AppUtilsKt.ensurePreferencesInitialized(dialog.getContext())) {
                ((TextView) dialog.findViewById(R.id.index_string_textview)).setText("NIOTA PRO");
                ((TextView) dialog.findViewById(R.id.no_trade_textview)).setText("Check your internet connection");
            }
        } else {
            TableRow no_trade_row, duration_row, auto_renew_row, purchase_date_row, expire_date_row, acknowledge_row, purchase_state_row, order_id_row;
            no_trade_row = dialog.findViewById(R.id.no_trade_row);
            duration_row = dialog.findViewById(R.id.duration_row);
            auto_renew_row = dialog.findViewById(R.id.auto_renew_row);
            purchase_date_row = dialog.findViewById(R.id.purchase_date_row);
            expire_date_row = dialog.findViewById(R.id.expire_date_row);
            acknowledge_row = dialog.findViewById(R.id.acknowledge_row);
            purchase_state_row = dialog.findViewById(R.id.purchase_state_row);
            order_id_row = dialog.findViewById(R.id.order_id_row);
            // These rows are shown and the no-trade row hidden only in this branch; in the
            // unparsed branch they keep whatever visibility the layout gives them.
            no_trade_row.setVisibility(View.GONE);
            duration_row.setVisibility(View.VISIBLE);
            auto_renew_row.setVisibility(View.VISIBLE);
            purchase_date_row.setVisibility(View.VISIBLE);
            expire_date_row.setVisibility(View.VISIBLE);
            acknowledge_row.setVisibility(View.VISIBLE);
            purchase_state_row.setVisibility(View.VISIBLE);
            order_id_row.setVisibility(View.VISIBLE);

            // Values are read from the singleton at click time; purchaseState 1 shows "Purchased",
            // 2 shows "Pending", and any other number shows "Unknown".
            ProPurchase proPurchase = ProPurchase.getInstance();
            ((TextView) dialog.findViewById(R.id.index_string_textview)).setText("NIOTA PRO");
            TextView duration_textview = dialog.findViewById(R.id.duration_textview);
            // productId is dereferenced here, so it must be set whenever parsed is true; for
            // example "niota_pro_monthly" shows "Monthly", and any id not matched here shows "1
            // Month".
            duration_textview.setText(proPurchase.productId.equals("niota_pro_one_year") ? "1 Year" :
                    proPurchase.productId.equals("niota_pro_monthly") ? "Monthly" :
                            proPurchase.productId.equals("niota_pro_annual") ? "Annual" : "1 Month");
            ((TextView) dialog.findViewById(R.id.auto_renew_textview)).setText(proPurchase.autoRenewing ? "YES" : "NO");
            ((TextView) dialog.findViewById(R.id.purchase_date_textview)).setText(proPurchase.purchaseDate);
            // For an auto-renewing purchase the expiry value is relabelled as the next payment
            // date; the date string itself comes from the same field either way.
            if (proPurchase.autoRenewing) {
                ((TextView) dialog.findViewById(R.id.expire_date_title_textview)).setText("Next payment date");
            }
            ((TextView) dialog.findViewById(R.id.expire_date_textview)).setText(proPurchase.expiryDate);
            ((TextView) dialog.findViewById(R.id.acknowledge_textview)).setText(proPurchase.acknowledged ? "YES" : "NO");
            ((TextView) dialog.findViewById(R.id.purchase_state_textview)).setText(proPurchase.purchaseState == 1 ? "Purchased" :
                    proPurchase.purchaseState == 2  ? "Pending" : "Unknown");
            ((TextView) dialog.findViewById(R.id.order_id_textview)).setText(proPurchase.orderId);
        }

        // show runs after both branches, so the dialog opens even when no purchase data could be
        // filled in.
        dialog.show();
    }

}
