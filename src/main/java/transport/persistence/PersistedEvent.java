/*
 * Couples a stored event's row id with its delivery context and event, as EventStoreTest reads
 * them back from a loaded batch.
 */
package transport.persistence;

import transport.runtime.DeliveryContext;
import transport.runtime.TransportEvent;

public final class PersistedEvent {
    public final long id;
    public final DeliveryContext context;
    public final TransportEvent event;

    public PersistedEvent(long id, DeliveryContext context, TransportEvent event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
