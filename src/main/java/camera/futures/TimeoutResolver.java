/*
 * Resolver that mirrors a source future into the completer and races it against a delayed null
 * completion posted to the main thread.
 */
package camera.futures;

import camera.executor.MainThreadExecutor;

import concurrent.AdapterFuture;
import concurrent.Completer;
import concurrent.CompleterResolver;

/** Kind 1: the source's outcome, or null once millis have passed; the source is then cancelled. */
public final class TimeoutResolver implements CompleterResolver {
    public final AdapterFuture source;
    public final MainThreadExecutor executor;
    public final long millis;

    public TimeoutResolver(AdapterFuture source, MainThreadExecutor executor, long millis, int kind) {
        this.source = source;
        this.executor = executor;
        this.millis = millis;
    }

    @Override
    public Object attachCompleter(Completer completer) {
        completer.future.completeFrom(source);
        executor.executeDelayed(() -> {
            // Cancellation happens only when the null completion returns true, so a finished
            // source is left alone. For example, with millis 500 and a source done at 200, the
            // timer does nothing.
            if (completer.complete(null)) {
                source.cancel(true);
            }
        }, millis);
        return "TimeoutFuture[" + source + "]";
    }
}
