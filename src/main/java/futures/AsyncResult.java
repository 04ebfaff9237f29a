package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/** A future whose listeners run on their executor once it is done, cancelled or failed included. */
public class AsyncResult extends CompletableFuture<Object> {
    public void addListener(Executor executor, Runnable listener) {
        whenComplete((value, error) -> executor.execute(listener));
    }

    /** Completes this future with the outcome of source once source is done. */
    public void completeFrom(AsyncResult source) {
        source.whenComplete((value, error) -> {
            if (error == null) {
                complete(value);
            } else {
                completeExceptionally(error);
            }
        });
    }
}
