/*
 * An inclusive int range with step 1, built on IntProgression, whose equality, hash and text use
 * only first and last.
 */
package util.range;

import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {

    static {
        new IntRange(1, 0);
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IntRange)) {
            return false;
        }
        // Any two empty ranges are equal whatever their bounds, so 5..3 equals 9..2.
        if (isEmpty() && ((IntRange)obj).isEmpty()) {
            return true;
        }
        IntRange intRange = (IntRange)obj;
        return getFirst() == intRange.getFirst() && getLast() == intRange.getLast();
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            // Empty ranges share hash -1 to stay consistent with equals; otherwise 2..7 hashes to
            // 2*31+7 = 69.
            return -1;
        }
        return (getFirst() * 31) + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        // Empty ranges still print their bounds, for example 5..3.
        return getFirst() + ".." + getLast();
    }
}
