package app.options;

import androidx.core.util.Pair;

/**
 * Accumulates call and put totals over the strikes of a chain.
 */
public class ChainStats {
    /**
     * Despite its name, this holds the highest open interest seen on either side.
     */
    public long maxCallPrice = 0L;
    /**
     * On each side, PriceSum totals open interest, GreeksSum totals openInterestChange() and OiSum
     * totals volume.
     */
    public long callPriceSum = 0L;
    public long callGreeksSum = 0L;
    public long putPriceSum = 0L;
    public long putGreeksSum = 0L;
    public int count = 0;
    public long callOiSum = 0L;
    public long putOiSum = 0L;

    /**
     * Heaviest strike so far, packed as {@code (strike, weight)}.
     */
    public Pair<Integer, Double> heaviest = new Pair<>(0, 0.0);

    /**
     * Folds one strike's call/put into the accumulator.
     */
    public void accumulate(StrikeEntry strike, int i) {
        // A null strike leaves every total unchanged.
        if (strike == null) return;

        if (strike.callContract != null) {
            maxCallPrice = Math.max(strike.callContract.openInterest, maxCallPrice);
            callPriceSum += strike.callContract.openInterest;

            callGreeksSum += strike.callContract.getChangeInOpenInterest();
            callOiSum += strike.callContract.volume;
        }

        if (strike.putContract != null) {
            maxCallPrice = Math.max(strike.putContract.openInterest, maxCallPrice);
            putPriceSum += strike.putContract.openInterest;

            putGreeksSum += strike.putContract.getChangeInOpenInterest();
            putOiSum += strike.putContract.volume;
        }

        // The weight is lastPrice × open interest over both sides; for example, a call at 10.0 ×
        // 500 plus a put at 4.0 × 250 gives 6000.
        double o = 0.0;
        if (strike.callContract != null) {
            o += (strike.callContract.ltp * strike.callContract.openInterest);
        }
        if (strike.putContract != null) {
            o += (strike.putContract.ltp * strike.putContract.openInterest);
        }

        // The test is strictly greater, so a tie keeps the earlier strike and a zero weight never
        // replaces the initial (0, 0.0).
        if (o > heaviest.second) {
            // Only positions up to 20 may replace the heaviest entry.
            if (i <= 20) heaviest = new Pair<>(strike.strike, o);
        }
    }

    /**
     * Returns the strike of the heaviest entry, resetting a null pair first.
     */
    public int getPeakStrike() {
        if (heaviest == null) {
            heaviest = new Pair<>(0, 0.0);
        }
        // Returns 0 until some strike with positive weight at position 20 or lower has been
        // accumulated.
        return heaviest.first;
    }
}
