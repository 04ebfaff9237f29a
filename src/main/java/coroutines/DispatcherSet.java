/*
 * Holds a shared cached thread pool for I/O; its threads are named io and are daemons, so they
 * don't keep the JVM alive.
 */
package coroutines;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DispatcherSet {
    public static final Executor IO = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "io");
        thread.setDaemon(true);
        return thread;
    });

    private DispatcherSet() {
    }
}
