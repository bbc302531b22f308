package deferred;

import inject.Provider2;

/** Stand-in for Firebase components' pending deferred handle (TaskRunnable kind 4, providers.DelegateFactory). */
public interface Releasable {
    void handle(Provider2 provider);
}
