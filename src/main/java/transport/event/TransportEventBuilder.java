/*
 * Rebuilds an event with added or replaced metadata entries. The source's metadata is copied into
 * a new HashMap first, so adding entries never changes the source event's map.
 */
package transport.event;

import transport.runtime.TransportEvent;

import java.util.HashMap;
import java.util.Map;

public final class TransportEventBuilder {
    private final TransportEvent source;
    private final Map<String, String> metadata;

    public TransportEventBuilder(TransportEvent source) {
        this.source = source;
        this.metadata = new HashMap<>(source.metadata);
    }

    public TransportEventBuilder addMetadata(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    public TransportEvent build() {
        return new TransportEvent(source.transportName, source.eventMillis, source.payload, metadata);
    }
}
