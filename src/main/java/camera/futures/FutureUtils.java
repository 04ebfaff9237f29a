/*
 * Helpers that build and link AsyncResult futures, running follow-up work on an executor the
 * caller chooses.
 */
package camera.futures;

import camera.processing.ProcessingCallbacks;

import futures.AsyncResult;

import java.util.concurrent.Executor;

public final class FutureUtils {
    private FutureUtils() {
    }

    public static ImmediateFuture immediateFuture(Object value) {
        return new ImmediateFuture(0, value);
    }

    public static AsyncResult transformAsync(AsyncResult input, AsyncTransform transform, Executor executor) {
        AsyncResult output = new AsyncResult();
        // Both steps run on the executor. Rethrowing the input's error sends it and any transform
        // failure to the same catch, so output fails in either case.
        input.whenComplete((value, error) -> executor.execute(() -> {
            try {
                if (error != null) {
                    throw error;
                }
                output.completeFrom(transform.apply(value));
            } catch (Throwable e) {
                output.completeExceptionally(e);
            }
        }));
        return output;
    }

    public static void addCallback(AsyncResult future, ProcessingCallbacks callback, Executor executor) {
        future.whenComplete((value, error) -> executor.execute(() -> {
            // The value is dropped on failure, and only one of the two callbacks runs for each
            // completion.
            if (error == null) {
                callback.onSuccess(value);
            } else {
                callback.onFailure(error);
            }
        }));
    }

    public static AsyncResult propagate(AsyncResult future) {
        AsyncResult result = new AsyncResult();
        result.completeFrom(future);
        return result;
    }
}
