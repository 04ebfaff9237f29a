/*
 * Holds an Android context, a persistence key, a set of consumers, a supplier for user-agent
 * values and an executor, each public and fixed at construction.
 */
package heartbeat;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

public final class HeartbeatTracker {
    public final Context context;
    public final String persistenceKey;
    public final Set<?> consumers;
    public final Supplier<Object> userAgentProvider;
    public final Executor executor;

    public HeartbeatTracker(Context context, String persistenceKey, Set<?> consumers, Supplier<Object> userAgentProvider, Executor executor) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.consumers = consumers;
        this.userAgentProvider = userAgentProvider;
        this.executor = executor;
    }
}
