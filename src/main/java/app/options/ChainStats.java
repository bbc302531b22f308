package app.options;

import androidx.core.util.Pair;

/**
 * Accumulates call and put totals over the strikes of a chain.
 */
public class ChainStats {
    /**
     * The highest open interest seen on either side.
     */
    public long maxOpenInterest = 0L;
    public long callOpenInterestSum = 0L;
    public long callOiChangeSum = 0L;
    public long putOpenInterestSum = 0L;
    public long putOiChangeSum = 0L;
    /** Position of the row whose strike band holds the spot. */
    public int spotRowIndex = 0;
    public long callVolumeSum = 0L;
    public long putVolumeSum = 0L;

    /**
     * Heaviest strike so far, packed as {@code (strike, weight)}.
     */
    public Pair<Integer, Double> heaviest = new Pair<>(0, 0.0);

    /**
     * Folds one strike's call/put into the accumulator.
     */
    public void accumulate(StrikeEntry strike, int stepsFromAtm) {
        // A null strike leaves every total unchanged.
        if (strike == null) return;

        if (strike.callContract != null) {
            maxOpenInterest = Math.max(strike.callContract.openInterest, maxOpenInterest);
            callOpenInterestSum += strike.callContract.openInterest;

            callOiChangeSum += strike.callContract.getChangeInOpenInterest();
            callVolumeSum += strike.callContract.volume;
        }

        if (strike.putContract != null) {
            maxOpenInterest = Math.max(strike.putContract.openInterest, maxOpenInterest);
            putOpenInterestSum += strike.putContract.openInterest;

            putOiChangeSum += strike.putContract.getChangeInOpenInterest();
            putVolumeSum += strike.putContract.volume;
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
            // Only strikes up to 20 steps from the spot may replace the heaviest entry.
            if (stepsFromAtm <= 20) heaviest = new Pair<>(strike.strike, o);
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
