package messaging;

import collection.KeyedMap;

/** Joins requests with the same key while the first is pending. */
public final class RequestDeduplicator {
    public final KeyedMap pendingRequests = new KeyedMap();
}
