/*
 * Holds an event store and a metrics store; EventStoreTest passes one store in both roles.
 */
package transport.scheduling;

import transport.persistence.EventStore;

public final class EventUploader {
    public final EventStore eventStore;
    public final EventStore metricsStore;

    public EventUploader(EventStore eventStore, EventStore metricsStore) {
        this.eventStore = eventStore;
        this.metricsStore = metricsStore;
    }
}
