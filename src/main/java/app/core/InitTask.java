/*
 * Runnable that records the application context on the runtime and then completes its completer
 * with null, or fails it with the runtime exception thrown.
 */
package app.core;

import concurrent.Completer;

import android.content.Context;

import java.util.concurrent.Executor;

public final class InitTask implements Runnable {
    public final CameraRuntime runtime;
    public final Context context;
    public final Completer completer;

    public InitTask(CameraRuntime runtime, Context context, Executor executor, int attempt, Completer completer, long startTime) {
        this.runtime = runtime;
        this.context = context;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            // The field is set before complete, so a caller resumed by the completer already sees
            // appContext filled; the field is volatile.
            runtime.appContext = context.getApplicationContext();
            completer.complete(null);
        } catch (RuntimeException e) {
            completer.setException(e);
        }
    }
}
