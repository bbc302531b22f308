package providers;

/** Stand-in for Firebase components' "not set yet" marker (TaskRunnable kind 4, DelegateFactory). */
public final class UninitializedSentinel {
    public static final Object NOT_SET = new Object();
}
