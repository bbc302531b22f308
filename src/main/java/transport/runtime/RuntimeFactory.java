/*
 * Builds one of two transport objects from four stored providers, with the kind given to the
 * constructor deciding which. Kind 0 builds a JobUploadScheduler from a context, a clock and a
 * work scheduler. Every other kind reads the same four slots as executor, clock, uploader and sync
 * scheduler and builds an UploadInitializer. Each get call resolves the providers again and
 * returns a new object.
 */
package transport.runtime;

import android.content.Context;

import di.Provider;

import transport.clock.Clock;
import transport.store.EventStore;
import transport.sync.SyncScheduler;
import transport.upload.JobUploadScheduler;
import transport.upload.UploadInitializer;
import transport.upload.Uploader;

import java.util.concurrent.Executor;

public final class RuntimeFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<Clock> clockProvider;
    /**
     * Chooses the branch in get; the constructor stores the providers the same way for every kind.
     */
    public final int kind;
    public final Provider<com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler> schedulerProvider;
    public final Provider<EventStore> eventStoreProvider;

    /**
     * The providers are raw, so callers must pass them in the slot order that the chosen kind
     * reads in get.
     */
    public RuntimeFactory(Provider contextProvider, Provider clockProvider, Provider schedulerProvider, Provider eventStoreProvider, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.contextProvider = contextProvider;
                this.clockProvider = clockProvider;
                this.schedulerProvider = schedulerProvider;
                this.eventStoreProvider = eventStoreProvider;
                break;
            default:
                this.contextProvider = contextProvider;
                this.clockProvider = clockProvider;
                this.schedulerProvider = schedulerProvider;
                this.eventStoreProvider = eventStoreProvider;
                break;
        }
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                Context context = this.contextProvider.get();
                Clock clock = this.clockProvider.get();
                com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler scheduler = this.schedulerProvider.get();
                EventStore eventStore = this.eventStoreProvider.get();
                return new JobUploadScheduler(context, clock, scheduler);
            default:
                // For these kinds the context, scheduler and event store slots hold an executor,
                // an uploader and a sync scheduler; the casts throw ClassCastException if a
                // provider yields another type.
                Executor executor = (Executor) this.contextProvider.get();
                Clock clock2 = this.clockProvider.get();
                Uploader eventUploader = (Uploader) this.schedulerProvider.get();
                SyncScheduler syncScheduler = (SyncScheduler) this.eventStoreProvider.get();
                return new UploadInitializer(executor, clock2, eventUploader, syncScheduler);
        }
    }
}
