/*
 * Names the backend, priority and extras string for one delivery, all set once through the
 * constructor.
 */
package transport.runtime;

import support.Builder;

import transport.priority.DeliveryPriority;

public final class DeliveryContext {
    public final String backendName;
    public final DeliveryPriority priority;
    public final String extras;

    public DeliveryContext(String backendName, DeliveryPriority priority, String extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    /**
     * Returns a new support.Builder on each call; none of this context's fields are passed to it.
     */
    public static Builder builder() {
        return new Builder();
    }
}
