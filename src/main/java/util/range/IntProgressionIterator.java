/*
 * Iterates an int progression from first to last by step, marking exhaustion with hasNextValue
 * instead of comparing past the end.
 */
package util.range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    public final int end;
    public boolean hasNextValue;
    public int nextValue;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        // Non-empty when step is positive and first <= last, or otherwise when first >= last; an
        // empty progression parks nextValue on end.
        this.hasNextValue = this.step > 0 ? first <= last : first >= last;
        this.nextValue = this.hasNextValue ? first : this.end;
    }

    @Override
    public int nextInt() {
        int value = this.nextValue;
        int last = this.end;
        // Stops only on exact equality with end, so end must be first plus whole steps: (1, 5, 2)
        // yields 1, 3, 5 and then hasNext is false.
        if (value == last) {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }
            this.hasNextValue = false;
        } else {
            this.nextValue += this.step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNextValue;
    }
}
