/*
 * Holds one keyed map of pending requests, created empty along with the object.
 */
package messaging;

import collection.KeyedMap;

public final class RequestDeduplicator {
    public final KeyedMap pendingRequests = new KeyedMap();
}
