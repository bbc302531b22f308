package storage;

/** Stand-in for a datatransport store section that runs a query (ActionDispatcher kind 5). */
public interface StorageQuery {
    Object run();
}
