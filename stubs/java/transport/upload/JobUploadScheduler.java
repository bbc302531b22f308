/*
 * Only keeps the context, clock and work scheduler it is given.
 */
package transport.upload;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import transport.clock.Clock;

/** Stand-in for the copied datatransport runtime's job-based upload scheduler (transport.runtime.RuntimeFactory kind 0). */
public final class JobUploadScheduler {
    public final Context context;
    public final Clock clock;
    public final WorkScheduler scheduler;

    public JobUploadScheduler(Context context, Clock clock, WorkScheduler scheduler) {
        this.context = context;
        this.clock = clock;
        this.scheduler = scheduler;
    }
}
