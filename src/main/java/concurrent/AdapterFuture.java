package concurrent;

import futures.AsyncResult;

/** The future made by FutureAdapters.toFuture. */
public final class AdapterFuture extends AsyncResult {
    /** The future that the resolver's completer completes: this one. */
    public final AsyncResult delegate = this;
}
