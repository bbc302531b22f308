package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/** Stand-in for datatransport's WorkScheduler type, handed to the copied transport.runtime.RuntimeFactory. */
public interface WorkScheduler {
}
