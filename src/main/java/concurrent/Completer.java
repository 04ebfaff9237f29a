/*
 * Handle that lets a producer complete or fail one AsyncResult and react to its cancellation.
 */
package concurrent;

import futures.AsyncResult;

import java.util.concurrent.Executor;

public final class Completer {
    public final AsyncResult future;

    public Completer(AsyncResult future) {
        this.future = future;
    }

    public boolean complete(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable error) {
        return future.completeExceptionally(error);
    }

    public void addCancellationListener(Executor executor, Runnable listener) {
        future.whenComplete((value, error) -> {
            // This runs for every completion, but the listener is dispatched only when the future
            // ended by cancellation.
            if (future.isCancelled()) {
                executor.execute(listener);
            }
        });
    }
}
