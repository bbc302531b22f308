package activity.result;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps an input to an {@link Intent} and an activity result back to an output.
 *
 * @param <I> the input type
 * @param <O> the output type
 */
public abstract class ActivityResultContract<I, O> {

    /**
     * Holds an output that is available without launching an activity.
     *
     * @param <T> the result type
     */
    public static final class SynchronousResult<T> {
        public final T value;

        /**
         * The value is stored as given; no null check is made.
         */
        public SynchronousResult(final T value) {
            this.value = value;
        }
    }

    /**
     * Creates the intent to launch for the given input.
     */
    public abstract Intent createIntent(Context context, I input);

    /**
     * Converts a result code and intent into the output type.
     */
    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * Returns an output that needs no activity launch; this implementation always returns {@code null}.
     *
     * @param context the context.
     * @param input the input for this contract.
     * @return always {@code null} here.
     */
    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null result means no output is ready, so the intent from createIntent has to be
        // launched.
        return null;
    }
}
