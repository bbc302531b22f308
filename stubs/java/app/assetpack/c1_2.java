package app.assetpack;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Core's extractor session store (ExtractionRunner): b() runs a session task
 * under the store's lock; each session keeps the last state a task set.
 */
public final class c1_2 {
    public final Map<Integer, Integer> sessionStates = new HashMap<>();

    public synchronized void b(u0_2 task) {
        task.run();
    }
}
