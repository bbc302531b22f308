/*
 * Reuses NiftyClickListener's click with the index fixed to BANKNIFTY, through the protected
 * three-argument constructor.
 */
package listeners;

import androidx.fragment.app.Fragment;

/** Opens the BANKNIFTY spot popup from the screen it is on. */
public class BankNiftyClickListener extends NiftyClickListener {

    public BankNiftyClickListener(Fragment fragment) {
        // Without a screen, Watchlist is assumed.
        this(fragment, "Watchlist");
    }

    public BankNiftyClickListener(Fragment fragment, String screen) {
        super(fragment, screen, "BANKNIFTY");
    }
}
