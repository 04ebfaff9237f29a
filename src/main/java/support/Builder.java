/*
 * Collects the parts of a delivery context in public fields and builds a context from them;
 * setBackendName is the only chained setter.
 */
package support;

import transport.priority.DeliveryPriority;
import transport.runtime.DeliveryContext;

public final class Builder {
    public String backendName;
    public DeliveryPriority priority;
    public String extras;
    public Object processor;

    public Builder setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public DeliveryContext build() {
        return new DeliveryContext(backendName, priority, extras);
    }
}
