package deferred;

import inject.Provider;

/** Stand-in for Firebase components' pending deferred handle (TaskRunnable kind 4, providers.DelegateFactory). */
public interface Releasable {
    void handle(Provider provider);
}
