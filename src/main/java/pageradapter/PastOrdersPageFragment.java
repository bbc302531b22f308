/*
 * Reads its two arguments, opens the history database named by the string resource passed as db,
 * loads that date's orders and closes the database before building the list. The same resource id
 * then picks the row adapter: executed-order rows for the executed history, cancelled-order rows
 * for any other. requireArguments throws when the fragment has no Bundle; PastOrdersPagerAdapter
 * always supplies one.
 */
package pageradapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import java.util.ArrayList;

import app.adapter.CancelledOrderAdapter;
import app.adapter.ExecutedOrdersAdapter;
import app.database.DailyOrderDatabase;
import app.options.PendingOrder;

/** One page of past orders: the orders of one day from one history database (args db, date). */
public class PastOrdersPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_executed_order, container, false);
        int db = requireArguments().getInt("db");
        // The db argument is a string resource id, not a name; getString turns it into the
        // database name.
        DailyOrderDatabase history = new DailyOrderDatabase(requireContext(), getString(db), null, 1);
        ArrayList<PendingOrder> orders = history.loadForDate(requireArguments().getLong("date"));
        history.close();
        RecyclerView list = v.findViewById(R.id.orders_recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(db == R.string.db_history_executed_order ? new ExecutedOrdersAdapter(orders) : new CancelledOrderAdapter(orders));
        // INVISIBLE rather than GONE, so the empty view keeps its space when orders exist.
        v.findViewById(R.id.orders_empty_view_scroll).setVisibility(orders.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        return v;
    }
}
