/*
 * Holds the components handed in at construction plus a running flag, and exposes one error path
 * that queues two follow-up items for a session on taskQueue. The flag starts false, and nothing
 * in this class changes it.
 */
package app.assetpack;

import app.assetpack.a2_2;
import app.assetpack.c1_2;
import app.assetpack.d1_2;
import app.assetpack.l0_2;
import app.assetpack.l1_2;
import app.assetpack.n1_2;
import app.assetpack.s1_2;
import app.assetpack.u0_2;
import app.assetpack.u1_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ExtractionRunner {
    public static final e6.y_2 logger =
            new e6.y_2("ExtractorLooper");

    public final c1_2 taskQueue;
    public final e6.k_2 taskProvider;
    public final l0_2 localStore;
    public final a2_2 fileSystemHelper;
    public final l1_2 moduleStore;
    public final n1_2 stateStore;
    public final s1_2 registry;
    public final u1_2 bridge;
    public final d1_2 listener;
    public final AtomicBoolean running = new AtomicBoolean(false);

    public ExtractionRunner(
            c1_2 taskQueue,
            e6.k_2 taskProvider,
            l0_2 localStore,
            a2_2 fileSystemHelper,
            l1_2 moduleStore,
            n1_2 stateStore,
            s1_2 registry,
            u1_2 bridge,
            d1_2 listener) {
        this.taskQueue = taskQueue;
        this.taskProvider = taskProvider;
        this.localStore = localStore;
        this.fileSystemHelper = fileSystemHelper;
        this.moduleStore = moduleStore;
        this.stateStore = stateStore;
        this.registry = registry;
        this.bridge = bridge;
        this.listener = listener;
    }


    /**
     * Submits two u0_2 items for sessionId, the one built with 1 before the one built with 0. An
     * ExtractionException from taskQueue.b is not rethrown, and the message passed to logger.b
     * comes from the original ex, not from the caught exception.
     */
    public final void handleError(int sessionId, Exception ex) {
        try {
            taskQueue.b(
                    new u0_2(taskQueue, sessionId, 1));
            taskQueue.b(
                    new u0_2(taskQueue, sessionId, 0));
        } catch (ExtractionException e) {
            logger.b("Error during error handling: %s", ex.getMessage());
        }
    }
}
