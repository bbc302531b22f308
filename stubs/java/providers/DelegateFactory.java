package providers;

import deferred.Releasable;

/** Stand-in for Firebase components' optional provider (TaskRunnable kind 4): a delegate set once, and what waited for it. */
public class DelegateFactory {
    public Object delegate = UninitializedSentinel.NOT_SET;
    public Releasable pending;
}
