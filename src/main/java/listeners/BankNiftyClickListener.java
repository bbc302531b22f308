package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialogs.LiveIndexDialog;

/** Opens the BANKNIFTY spot popup from the screen it is on. */
public class BankNiftyClickListener implements View.OnClickListener {
    public final Fragment fragment;
    /** The screen it opens from: "Watchlist", "Orders" or "Portfolio". */
    public final String screen;

    public BankNiftyClickListener(Fragment fragment) {
        this(fragment, "Watchlist");
    }

    public BankNiftyClickListener(Fragment fragment, String screen) {
        this.fragment = fragment;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        LiveIndexDialog.show(fragment.requireActivity(), "BANKNIFTY", screen);
    }
}
