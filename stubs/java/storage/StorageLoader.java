package storage;

/** Stand-in for a datatransport store section that loads a value (ActionDispatcher kind 3). */
public interface StorageLoader {
    Object load();
}
