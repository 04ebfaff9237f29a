package camera.futures;

import futures.AsyncResult;

/** A future done from the start: kind 1 failed with the value as its Throwable, any other kind completed with it. */
public final class ImmediateFuture extends AsyncResult {
    public static final ImmediateFuture NULL_FUTURE = new ImmediateFuture(0, null);

    public ImmediateFuture(int kind, Object value) {
        if (kind == 1) {
            completeExceptionally((Throwable) value);
        } else {
            complete(value);
        }
    }
}
