/*
 * Turns a resolver into a future by handing it a completer bound to a new AdapterFuture.
 */
package camera.util;

import concurrent.AdapterFuture;
import concurrent.Completer;
import concurrent.CompleterResolver;
import futures.FutureResolver;

public final class FutureAdapters {
    private FutureAdapters() {
    }

    public static AdapterFuture toFuture(CompleterResolver resolver) {
        AdapterFuture future = new AdapterFuture();
        try {
            resolver.attachCompleter(new Completer(future));
        } catch (RuntimeException e) {
            future.completeExceptionally(e);
        }
        return future;
    }

    public static AdapterFuture toFuture(FutureResolver resolver) {
        // The method reference lets both resolver types share this path.
        return toFuture((CompleterResolver) resolver::process);
    }
}
