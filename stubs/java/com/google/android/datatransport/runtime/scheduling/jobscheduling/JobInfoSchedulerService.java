package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

/**
 * Stand-in for datatransport's JobInfoSchedulerService, as the copied TaskRunnable (kind 3) uses
 * it: a JobService that finishes its job, and the shared token the copy reads.
 */
public abstract class JobInfoSchedulerService extends JobService {
    public static int n;
}
