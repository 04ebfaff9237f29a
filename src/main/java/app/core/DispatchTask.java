package app.core;

import concurrent.Completer;

/** Kind 15: completes the completer with the fetcher's value, or fails it with what the fetch throws. */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Completer completer;

    public DispatchTask(int kind, Object target, Completer completer) {
        this.kind = kind;
        this.target = target;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            completer.complete(((model.Fetcher) target).fetch());
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
