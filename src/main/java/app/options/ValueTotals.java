package app.options;

public class ValueTotals {

    public double callOi = 0.0;
    public double putOi = 0.0;
    public double futuresOi = 0.0;
    public double callVolume = 0.0;
    public double putVolume = 0.0;
    public double futuresVolume = 0.0;

    /**
     * Open interest and volume of all three kinds are summed into a single figure.
     */
    public double total() {
        return callOi + putOi + futuresOi + callVolume + putVolume + futuresVolume;
    }

    /**
     * Adds field by field into this instance; other must be non-null.
     */
    public void add(ValueTotals other) {
        callOi += other.callOi;
        putOi += other.putOi;
        futuresOi += other.futuresOi;
        callVolume += other.callVolume;
        putVolume += other.putVolume;
        futuresVolume += other.futuresVolume;
    }
}
