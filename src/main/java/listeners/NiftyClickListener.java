/*
 * Opens LiveIndexDialog for an index and a screen label fixed at construction; the public
 * constructors fix the index to NIFTY, and subclasses pass another index through the protected
 * one.
 */
package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialogs.LiveIndexDialog;

/** Opens the NIFTY spot popup from the screen it is on. */
public class NiftyClickListener implements View.OnClickListener {
    public final Fragment fragment;
    /** The screen it opens from: "Watchlist", "Orders" or "Portfolio". */
    public final String screen;
    /**
     * Index symbol handed to the dialog, "NIFTY" unless a subclass sets another.
     */
    public final String index;

    public NiftyClickListener(Fragment fragment) {
        this(fragment, "Watchlist");
    }

    public NiftyClickListener(Fragment fragment, String screen) {
        this(fragment, screen, "NIFTY");
    }

    protected NiftyClickListener(Fragment fragment, String screen, String index) {
        this.fragment = fragment;
        this.screen = screen;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        LiveIndexDialog.show(fragment.requireActivity(), index, screen);
    }
}
