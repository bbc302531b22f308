package inject;

/** Stand-in for Firebase components' Provider (TaskRunnable kinds 4 and 5). */
public interface Provider {
    Object get();
}
