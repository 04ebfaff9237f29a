/*
 * Runnable that calls fetch on its target and hands the result, or any thrown Exception, to the
 * completer.
 */
package app.core;

import concurrent.Completer;

public final class DispatchTask implements Runnable {
    public final Object target;
    public final Completer completer;

    public DispatchTask(int kind, Object target, Completer completer) {
        this.target = target;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            // A target that is not a model.Fetcher throws ClassCastException, which the catch also
            // routes to the completer.
            completer.complete(((model.Fetcher) target).fetch());
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
