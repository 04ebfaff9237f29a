/*
 * Carries one event: transport name, time in milliseconds, payload bytes and a name-to-value
 * metadata map, each stored as given. toBuilder seeds a new TransportEventBuilder with this whole
 * event.
 */
package transport.runtime;

import transport.event.TransportEventBuilder;

import java.util.Map;

public final class TransportEvent {
    public final String transportName;
    public final long eventMillis;
    public final byte[] payload;
    public final Map<String, String> metadata;

    public TransportEvent(String transportName, long eventMillis, byte[] payload, Map<String, String> metadata) {
        this.transportName = transportName;
        this.eventMillis = eventMillis;
        this.payload = payload;
        this.metadata = metadata;
    }

    public TransportEventBuilder toBuilder() {
        return new TransportEventBuilder(this);
    }
}
