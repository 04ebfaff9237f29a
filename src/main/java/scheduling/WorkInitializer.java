/*
 * Holds an event store together with a scheduler that takes a delivery context, an attempt count
 * and a force flag.
 */
package scheduling;

import transport.persistence.EventStore;
import transport.runtime.DeliveryContext;

public final class WorkInitializer {
    public final EventStore store;
    public final Scheduler scheduler;

    public WorkInitializer(EventStore store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }

    /** Schedules upload work; handed in by the caller. */
    public interface Scheduler {
        void schedule(DeliveryContext context, int attempt, boolean force);
    }
}
