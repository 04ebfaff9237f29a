/*
 * Runs a job by handing it to the given executor; scopeOf returns the dispatcher itself to serve
 * as the scope.
 */
package coroutines;

import java.util.concurrent.Executor;

public final class Launcher {
    private Launcher() {
    }

    public static Executor scopeOf(Executor dispatcher) {
        return dispatcher;
    }

    public static void launch(Executor scope, Object context, Runnable job, int flags) {
        scope.execute(job);
    }
}
