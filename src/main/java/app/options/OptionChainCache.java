/*
 * Caches option chains in one lazily created shared instance, split into NIFTY expiry groups and
 * groups for every other underlying. Lookups pick a list by underlying name, match an expiry
 * string exactly, then binary-search a strike list that is kept sorted ascending by strike.
 * getOrCreateStrike and setContract insert strikes and futures quotes, creating expiry groups on
 * demand. getStrikes, getContracts and getContract read them back.
 */
package app.options;

import java.util.ArrayList;
import java.util.LinkedList;

public class OptionChainCache {

    public static OptionChainCache instance = null;
    public static OptionChainCache getInstance() {
        if (instance == null) instance = new OptionChainCache();

        return instance;
    }

    /**
     * Expiry groups keep insertion order; nothing here sorts them, and each group's strike list
     * must stay ascending for indexOfStrike.
     */
    public final LinkedList<ExpiryGroup> niftyExpiries = new LinkedList<>();
    public final LinkedList<ExpiryGroup> otherExpiries = new LinkedList<>();

    public OptionChainCache() {
    }


    // Binary search for a strike between indices a and b (inclusive); -1 if absent.
    public int indexOfStrike(ArrayList<StrikeEntry> list, int a, int b, int s) {

        // Requires list to be sorted ascending by strike within a..b; with an empty list b is -1,
        // the loop never runs and -1 is returned.
        int search = s;
        int left, mid, right;
        left = a;

        for (right = b; left < right;) {
            mid = left + (right - left)/2;

            if (list.get(mid).strike == search) {
                return mid;
            }

            if (list.get(mid).strike > search) {
                right = mid - 1;
            }
            else {
                left = mid + 1;
            }

        }

        // The loop can stop with left equal to right before that element is tested. Example:
        // searching 300 in strikes 100, 200, 300, mid 1 holds 200, so left becomes 2, the loop
        // ends and this check returns 2.
        if (left == right && list.get(left).strike == search) return left;

        return -1;
    }


    public ArrayList<String> getOtherExpiryNames() {

        ArrayList<String> s = new ArrayList<>();
        for (int i = 0; i < otherExpiries.size(); i++) {
            s.add(otherExpiries.get(i).expiry);
        }

        return s;
    }

    public ArrayList<String> getNiftyExpiryNames() {

        ArrayList<String> s = new ArrayList<>();
        for (int i = 0; i < niftyExpiries.size(); i++) {
            s.add(niftyExpiries.get(i).expiry);
        }

        return s;
    }


    /**
     * Returns a deep copy of the strikes for the matching expiry, so callers can change it without
     * touching the cache; null when no group has that expiry.
     */
    public ArrayList<StrikeEntry> getStrikes(String u, String e) {

        ArrayList<StrikeEntry> lst = null;

        LinkedList<ExpiryGroup> target;

        target = otherExpiries;
        if (u.equals("NIFTY")) target = niftyExpiries;



        for (int i = 0; i < target.size(); i++) {

            if (target.get(i).expiry.equals(e)) {
                ArrayList<StrikeEntry> source = target.get(i).strikes;
                lst = new ArrayList<>();

                for (int j = 0; j < source.size(); j++) {
                    StrikeEntry se = source.get(j);
                    lst.add(new StrikeEntry(se));
                }
                break;
            }
        }

        return lst;
    }


    /**
     * Returns the cached strike entry for this underlying, expiry and strike. A missing strike is
     * inserted in sorted position, and a missing expiry gets a new group holding the entry.
     */
    public StrikeEntry getOrCreateStrike(String u, String e, int strike) {
        boolean add = false;

        StrikeEntry strikeEntry = new StrikeEntry(strike);
        ArrayList<StrikeEntry> lst = null;

        LinkedList<ExpiryGroup> target;

        target = otherExpiries;
        if (u.equals("NIFTY")) target = niftyExpiries;



        for (int i = 0; i < target.size(); i++) {
            if (target.get(i).expiry.equals(e)) {
                ArrayList<StrikeEntry> source = target.get(i).strikes;

                // Passing source.size() - 1 as the upper bound makes an empty strike list return
                // -1.
                int k = indexOfStrike(source, 0, source.size() - 1, strike);

                if (k != -1) {
                    strikeEntry = source.get(k);
                }
                else {
                    strikeEntry = new StrikeEntry(strike);
                    boolean found = false;

                    // Insert before the first strike that is not lower, keeping the list sorted.
                    for (int j = 0; j < source.size(); j++) {
                        // Example: inserting 250 into 100, 200, 300 stops at index 2, giving 100,
                        // 200, 250, 300.
                        if (source.get(j).strike >= strikeEntry.strike) {
                            source.add(j, strikeEntry);
                            found = true;
                            break;
                        }
                    }

                    // Every existing strike is lower, so the new one goes at the end.
                    if (!found) source.add(strikeEntry);
                }

                break;
            }
            else {
                // Reached only when the last group has been checked without a match.
                if (i == target.size() -1) {
                    add = true;
                }
            }
        }

        // Covers both a missing expiry and an empty list; the new group holds only the entry
        // created above and is appended at the end.
        if (add || target.isEmpty()) {

            lst = new ArrayList<>();
            lst.add(strikeEntry);

            ExpiryGroup eg = null;

            if (u.equals("NIFTY")) {

                for (int i = 0; i < niftyExpiries.size(); i++) {

                    if (niftyExpiries.get(i).expiry.equals(e)) {
                        niftyExpiries.get(i).strikes = lst;
                        break;
                    }

                }

                if (eg == null) {
                    eg = new ExpiryGroup(e, lst);
                    niftyExpiries.add(eg);
                }
            }
            else {

                for (int i = 0; i < otherExpiries.size(); i++) {

                    if (otherExpiries.get(i).expiry.equals(e)) {
                        otherExpiries.get(i).strikes = lst;
                        break;
                    }

                }

                if (eg == null) {
                    eg = new ExpiryGroup(e, lst);
                    otherExpiries.add(eg);
                }
            }

        }

        return strikeEntry;
    }


    /**
     * Flattens the matching expiry's strikes into call and put quotes through getAllContracts;
     * returns null when the expiry is absent.
     */
    public ArrayList<OptionQuote> getContracts(String u, String e) {

        ArrayList<OptionQuote> lst = null;

        if (u.equals("NIFTY")) {
            for (int i = 0; i < niftyExpiries.size(); i++) {
                if (niftyExpiries.get(i).expiry.equals(e)) {
                    lst = niftyExpiries.get(i).getAllContracts();
                    break;
                }
            }

        }
        else {
            for (int i = 0; i < otherExpiries.size(); i++) {
                if (otherExpiries.get(i).expiry.equals(e)) {
                    lst = otherExpiries.get(i).getAllContracts();
                    break;
                }
            }
        }

        return lst;
    }


     /**
      * Resolves a key of the form underlying|strike|type|expiry, split on the pipe. Type FUT looks
      * up the group's futures quote. Otherwise the strike is searched, and CE picks the call side
      * while any other type picks the put side.
      */
     public OptionQuote getContract(String s) {

        try {

            String ss[] = s.split("[|]");

            if (ss[2].equals("FUT")) {
                //NIFTY|0|FUT|20-DEC-2018

                if (ss[0].equals("NIFTY")) {
                    OptionQuote oq = null;

                    for (int i = 0; i < niftyExpiries.size(); i++) {

                        if (niftyExpiries.get(i).expiry.equals(ss[3])) {
                            oq = niftyExpiries.get(i).futures;

                            // A matching group without a futures quote still yields a fresh
                            // OptionQuote built from the key.
                            if (oq == null) oq = new OptionQuote(s);
                            break;
                        }

                    }

                    if (oq == null) oq = new OptionQuote(s);

                    return oq;

                }
                else {

                    OptionQuote oq = null;

                    for (int i = 0; i < otherExpiries.size(); i++) {

                        if (otherExpiries.get(i).expiry.equals(ss[3])) {
                            oq = otherExpiries.get(i).futures;

                            if (oq == null) oq = new OptionQuote(s);
                            break;
                        }

                    }

                    if (oq == null) oq = new OptionQuote(s);

                    return oq;
                }
            }
            else {

                // The strike is parsed only for option keys; a non-numeric value throws and lands
                // in the catch below.
                int e = Integer.parseInt(ss[1]);

                LinkedList<ExpiryGroup> target;

                target = otherExpiries;
                if (ss[0].equals("NIFTY")) target = niftyExpiries;


                for (int i = 0; i < target.size(); i++) {

                    if (target.get(i).expiry.equals(ss[3])) {
                        ArrayList<StrikeEntry> source = target.get(i).strikes;

                        int k = indexOfStrike(source, 0, source.size() - 1, e);

                        // An unknown strike gives a new OptionQuote built from the key, but a
                        // found strike returns the stored side as is, which may be null.
                        if (k == -1) {
                            return new OptionQuote(s);
                        }

                        if (ss[2].equals("CE")) return source.get(k).callContract;
                        return source.get(k).putContract;

                    }
                }

                return new OptionQuote(s);

            }

        }
        catch (Exception e) {
            // Any failure, such as a key with fewer than four parts, is printed and the method
            // falls through to an empty OptionQuote.
            e.printStackTrace();
        }


        return new OptionQuote();
    }


 /**
  * Stores oq as the futures quote of the matching expiry group. When the expiry is missing or the
  * list is empty, it appends a new group with no strikes and that futures quote.
  */
 public void setContract(String u, String e, OptionQuote oq) {

        boolean add = false;
        ArrayList<StrikeEntry> lst = null;
        ExpiryGroup eg = null;

        if (u.equals("NIFTY")) {

            for (int i = 0; i < niftyExpiries.size(); i++) {
                if (niftyExpiries.get(i).expiry.equals(e)) {
                    niftyExpiries.get(i).futures = oq;
                    break;
                }
                else {
                    if (i == (niftyExpiries.size() - 1)) add = true;
                }
            }

            if (add || niftyExpiries.isEmpty()) {

                eg = new ExpiryGroup(e, oq);
                niftyExpiries.add(eg);
            }

        }
        else {
            for (int i = 0; i < otherExpiries.size(); i++) {
                if (otherExpiries.get(i).expiry.equals(e)) {
                    otherExpiries.get(i).futures = oq;
                    break;
                }
                else {
                    if (i == (otherExpiries.size() - 1)) add = true;
                }
            }

            if (add || otherExpiries.isEmpty()) {

                eg = new ExpiryGroup(e, oq);
                otherExpiries.add(eg);
            }
        }
    }
}
