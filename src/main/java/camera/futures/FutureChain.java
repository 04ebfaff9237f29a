/*
 * Async result whose from method returns a new chain completed from the given future.
 */
package camera.futures;

import futures.AsyncResult;

public final class FutureChain extends AsyncResult {
    public static FutureChain from(AsyncResult future) {
        FutureChain chain = new FutureChain();
        chain.completeFrom(future);
        return chain;
    }
}
