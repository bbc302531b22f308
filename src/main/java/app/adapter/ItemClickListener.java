/*
 * Callbacks that receive the view of a tapped row and its position, one method per gesture.
 */
package app.adapter;

import android.view.View;

/** Taps and long presses on a list row, reported by RecyclerItemTouchListener. */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
