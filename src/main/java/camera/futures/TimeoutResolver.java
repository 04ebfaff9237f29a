package camera.futures;

import camera.executor.MainThreadExecutor;

import concurrent.AdapterFuture;
import concurrent.Completer;
import concurrent.CompleterResolver;

import java.util.concurrent.TimeoutException;

/**
 * Resolves with the source's outcome, or once millis have passed on the executor with null (kind 1)
 * or a TimeoutException; the source is then cancelled so that its listeners run.
 */
public final class TimeoutResolver implements CompleterResolver {
    public final AdapterFuture source;
    public final MainThreadExecutor executor;
    public final long millis;
    public final int kind;

    public TimeoutResolver(AdapterFuture source, MainThreadExecutor executor, long millis, int kind) {
        this.source = source;
        this.executor = executor;
        this.millis = millis;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(Completer completer) {
        completer.future.completeFrom(source);
        executor.executeDelayed(() -> {
            if (kind == 1 ? completer.complete(null) : completer.setException(new TimeoutException())) {
                source.cancel(true);
            }
        }, millis);
        return "TimeoutFuture[" + source + "]";
    }
}
