/*
 * Holds the event store's load batch size and clean-up age, both fixed at construction.
 */
package transport.persistence;

public final class EventStoreConfig {
    public final int loadBatchSize;
    public final long eventCleanUpAge;

    public EventStoreConfig(int loadBatchSize, long eventCleanUpAge) {
        this.loadBatchSize = loadBatchSize;
        this.eventCleanUpAge = eventCleanUpAge;
    }
}
