package app.assetpack;

/** Stand-in for a Play Core extractor session task (ExtractionRunner): records a state for a session in its store. */
public final class u0_2 implements Runnable {
    public final c1_2 store;
    public final int sessionId;
    public final int state;

    public u0_2(c1_2 store, int sessionId, int state) {
        this.store = store;
        this.sessionId = sessionId;
        this.state = state;
    }

    @Override
    public void run() {
        store.sessionStates.put(sessionId, state);
    }
}
