/*
 * Repeating task that requests the NIFTY chain, then flattens the cached expiries into one quote
 * list published as TaskScheduler.optionLegs. Both expiry lists in OptionChainCache are first
 * sorted in place by their comparators, so the published list follows that order.
 */
package app.market;

import android.content.Context;
import android.content.SharedPreferences;

import app.options.ExpiryAscComparator;
import app.options.ExpiryAscComparatorAlt;
import app.options.OptionChainCache;
import app.options.OptionQuote;

import java.util.ArrayList;
import java.util.Collections;

public class OptionChainRefreshTask implements Runnable {
    public final Context context;

    public OptionChainRefreshTask(Context context) {
        this.context = context;
    }

    public void run() {
        SharedPreferences prefs = context.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE);
        if (!prefs.contains("is_order_notification_on")) {
            prefs.edit().putBoolean("is_order_notification_on", true).putBoolean("is_premium_user", false).putInt("theme_int", 0).apply();
        }
        boolean isPremiumUser = prefs.getBoolean("is_premium_user", false);

        // The condition always holds, so each pass calls OptionChainFetcher.fetchNiftyChain
        // whatever isPremiumUser is.
        if (false || true || !isPremiumUser) {
            OptionChainFetcher.getInstance(context).fetchNiftyChain();
        } else {
            NseOptionChainFetcher.getInstance(context).fetchNifty();
        }

        OptionChainCache cache = OptionChainCache.getInstance();
        Collections.sort(cache.niftyExpiries, new ExpiryAscComparator(cache));
        Collections.sort(cache.otherExpiries, new ExpiryAscComparatorAlt(cache));
        ArrayList<OptionQuote> allQuotes = new ArrayList<>();

        // NIFTY expiries come first, then the other expiries. Within each expiry, a non-null
        // futures quote precedes getAllContracts' quotes, so one expiry with futures and 3
        // contracts adds 4 entries.
        for (int i = 0; i < cache.niftyExpiries.size(); i++) {
            ArrayList<OptionQuote> quotes = cache.niftyExpiries.get(i).getAllContracts();
            OptionQuote processed = cache.niftyExpiries.get(i).futures;
            if (processed != null) {
                allQuotes.add(processed);
            }
            allQuotes.addAll(quotes);
        }

        for (int i = 0; i < cache.otherExpiries.size(); i++) {
            ArrayList<OptionQuote> quotes = cache.otherExpiries.get(i).getAllContracts();
            OptionQuote processed = cache.otherExpiries.get(i).futures;
            if (processed != null) {
                allQuotes.add(processed);
            }
            allQuotes.addAll(quotes);
        }

        // A new list is built each pass and swapped in, and this task never modifies a list once
        // it is published.
        TaskScheduler.optionLegs = allQuotes;

        if (true || false) {
            // Always takes the 1000 ms delay, so the task reruns about once a second until
            // TaskScheduler.cancelAll removes it.
            TaskScheduler.getHandler().postDelayed(this, 1000L);
        } else {
            TaskScheduler.getHandler().postDelayed(this, 20000L);
        }
    }
}
