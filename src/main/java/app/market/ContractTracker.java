/*
 * Holds per-index expiry keys in yyyymmdd form that tell OptionChainFetcher whether data must be
 * fetched again. Parsed chains add their expiry to a tracked set through trackKey, and a parsed
 * futures list marks both chains loaded. The refresh methods rebuild the held-option sets and
 * future flags from pending orders or positions. isAvailable compares the two: an expiry that has
 * already been parsed is fetched again only while a held option uses it.
 */
package app.market;

import java.util.ArrayList;
import java.util.HashSet;

import app.options.OptionQuote;
import app.options.PendingOrder;
import app.options.PortfolioPosition;
import app.market.SpotPriceUpdater;

public class ContractTracker {

    public static ContractTracker instance = null;

    public HashSet<Long> niftyFutureKeys;
    public HashSet<Long> niftyOptionKeys = new HashSet<>();
    /**
     * Expiries already parsed by parseOptionChain; reset leaves these in place.
     */
    public HashSet<Long> niftyTrackedKeys;
    public Boolean niftyClosed = false;
    public Boolean niftyFutureSeen = false;
    /**
     * Set together with bankNiftyChainLoaded when parseFutures finishes and, like it, kept by
     * reset.
     */
    public Boolean niftyChainLoaded = false;

    public Boolean niftyOptionSeen = false;

    public HashSet<Long> bankNiftyFutureKeys=new HashSet<>();
    public HashSet<Long> bankNiftyOptionKeys =new HashSet<>();
    public HashSet<Long> bankNiftyTrackedKeys;
    public Boolean bankNiftyFutureSeen = false;
    public Boolean bankNiftyChainLoaded = false;

    /**
     * Maps a contract string to its expiry key; an expiry that parseExpiryKey cannot read yields
     * its 100000000000 sentinel, which exceeds 1000000000 and is turned into 0.
     */
    public static long contractKey(String contractString){
        OptionQuote optionQuote=new OptionQuote(contractString);
        long expiryKey = parseExpiryKey(optionQuote.expiryDate);
        return expiryKey>1000000000L?0:expiryKey;
    }

    /**
     * Reads a day-month-year string with a month name: for "25-Jan-2024", if monthNumber gives 1,
     * the result is 2024*10000 + 1*100 + 25 = 20240125, the same form parseDateKey builds.
     */
    public static long parseExpiryKey(String stringDate){
        try {
            String[] dateSections = stringDate.split("-");
            return (Integer.parseInt(dateSections[2]) * 10000L) + (SpotPriceUpdater.monthNumber(dateSections[1]) * 100L) + (Integer.parseInt(dateSections[0]) * 1L);
        }
        catch (Exception e) {

        }
        return 100000000000L;
    }

    /**
     * Reads a numeric year-month-day string, so " 2024-01-25 " trims and gives 20240125; any
     * failure returns 0.
     */
    public static long parseDateKey(String stringDate){
        long value=0;
        try{
            String[] dateSections=stringDate.trim().split("-");
            value=Long.parseLong(dateSections[0])*10000+Long.parseLong(dateSections[1])*100;
            value+=Long.parseLong(dateSections[2]);
        }catch (Exception e){
            return 0;
        }
        return value;
    }


    /**
     * With isUnique true, records the parsed expiry in that index's tracked set; otherwise it only
     * marks that index's chain as loaded. Any symbol other than NIFTY counts as the bank index.
     */
    public void trackKey(String symbol,Boolean isUnique,String uniqueExpiry){
        if(isUnique){
            long key=parseDateKey(uniqueExpiry);
            if(symbol.equals("NIFTY")){
                if(niftyTrackedKeys==null)niftyTrackedKeys= new HashSet<>();
                niftyTrackedKeys.add(key);
            }else{
                if(bankNiftyTrackedKeys==null)bankNiftyTrackedKeys= new HashSet<>();
                bankNiftyTrackedKeys.add(key);
            }
        }else{
            if(symbol.equals("NIFTY"))niftyChainLoaded=true;
            else bankNiftyChainLoaded=true;
        }
    }

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static ContractTracker getInstance() {
        if(instance==null)instance=new ContractTracker();
        return instance;
    }

    /**
     * All six sets start empty, so the getters' null checks matter only if a caller sets a public
     * field to null.
     */
    public ContractTracker() {
        niftyFutureKeys = new HashSet<>();
        niftyTrackedKeys=new HashSet<>();
        niftyOptionKeys = new HashSet<>();
        bankNiftyFutureKeys = new HashSet<>();
        bankNiftyTrackedKeys=new HashSet<>();
        bankNiftyOptionKeys = new HashSet<>();
    }

    /**
     * Clears held-option keys and future flags before a rebuild; tracked keys and chain-loaded
     * flags survive, so earlier loads still count.
     */
    public final void reset() {
        HashSet<Long> niftyOptionKeys = getNiftyOptionKeys();
        niftyOptionKeys.clear();
        HashSet<Long> bankNiftyOptionKeys = getBankNiftyOptionKeys();
        bankNiftyOptionKeys.clear();
        this.niftyFutureSeen = false;
        this.bankNiftyFutureSeen = false;
    }

    public HashSet<Long> getBankNiftyFutureKeys() {
        HashSet<Long> hashSet = bankNiftyFutureKeys;
        if (hashSet == null) {
            hashSet = new HashSet<>();
            bankNiftyFutureKeys = hashSet;
        }
        return hashSet;
    }

    public HashSet<Long> getBankNiftyOptionKeys() {
        HashSet<Long> hashSet = bankNiftyOptionKeys;
        if (hashSet == null) {
            hashSet = new HashSet<>();
            bankNiftyOptionKeys = hashSet;
        }
        return hashSet;
    }

    public HashSet<Long> getNiftyFutureKeys() {
        HashSet<Long> hashSet = niftyFutureKeys;
        if (hashSet == null) {
            hashSet = new HashSet<>();
            niftyFutureKeys = hashSet;
        }
        return hashSet;
    }

    public HashSet<Long> getNiftyOptionKeys() {
        HashSet<Long> hashSet = niftyOptionKeys;
        if (hashSet == null) {
            hashSet = new HashSet<>();
            niftyOptionKeys = hashSet;
        }
        return hashSet;
    }

    // Returns false only when the data is already loaded and no held contract still needs it.
    public boolean isAvailable(final String indexName, final Boolean isUnique, final String uniqueExpiry) {
        // Unique case: if key 20240125 is tracked but in neither the future set nor the option
        // set, the result is false and fetchNiftyExpiries skips it; an untracked key, or one that
        // a held option uses, gives true. Non-unique case: false only once both chains are loaded
        // and no flag asks for futures.
        if(isUnique){
            long key=parseDateKey(uniqueExpiry);
            if(indexName.equals("NIFTY")){
                if(niftyTrackedKeys==null)niftyTrackedKeys= new HashSet<>();
                return !(niftyTrackedKeys.contains(key) && !getNiftyFutureKeys().contains(key) && !getNiftyOptionKeys().contains(key));
            }else{
                if(bankNiftyTrackedKeys==null)bankNiftyTrackedKeys= new HashSet<>();
                return !(bankNiftyTrackedKeys.contains(key) && !getBankNiftyFutureKeys().contains(key) && !getBankNiftyOptionKeys().contains(key));
            }
        }else{
            return !(niftyChainLoaded &&
                    !niftyClosed &&
                    !niftyFutureSeen &&
                    bankNiftyChainLoaded &&
                    !niftyOptionSeen &&
                    !bankNiftyFutureSeen);
        }
    }

    /**
     * An empty list leaves every option set empty, so isAvailable then returns false for each
     * tracked expiry.
     */
    public void refreshFromQuotes(ArrayList<PendingOrder> arrayList) {
        reset();
        for (PendingOrder pendingOrder : arrayList) {
            classifyContract(pendingOrder.optionName);
        }
    }

    public void refreshFromSnapshot(ArrayList<PortfolioPosition> arrayList) {
        reset();
        for (PortfolioPosition portfolioPosition : arrayList) {
            classifyContract(portfolioPosition.optionName);
        }
    }

    /**
     * Sorts one contract into option or future by the third pipe-separated part of its descriptor;
     * a null descriptor counts as an option. Options add their expiry key to the index's option
     * set, while futures only raise the index's future flag.
     */
    public final void classifyContract(String str) {
        OptionQuote optionQuote = new OptionQuote(str);
        String descriptor = optionQuote.name;
        // The third pipe-separated part of the descriptor holds the instrument type.
        String type = (descriptor != null ? descriptor.split("[|]")[2] : "CE").equals("FUT") ? "FUT" : "OPT";
        if (type.equals("OPT")) {
            (optionQuote.underlying.equals("NIFTY") ? getNiftyOptionKeys() : getBankNiftyOptionKeys()).add(contractKey(str));
        }
        else if (optionQuote.underlying.equals("NIFTY")) {
            this.niftyFutureSeen = true;
        }
        else {
            this.bankNiftyFutureSeen = true;
        }
    }
}
