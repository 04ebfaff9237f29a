/*
 * A CompletableFuture of any object that can run a listener on an executor once it is done,
 * whether it succeeded or failed, and can copy another such future's value or error.
 */
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class AsyncResult extends CompletableFuture<Object> {
    public void addListener(Executor executor, Runnable listener) {
        whenComplete((value, error) -> executor.execute(listener));
    }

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
