package app.core;

import concurrent.Completer;

import android.content.Context;

import java.util.concurrent.Executor;

/** Initializes the runtime with the context, then completes the completer; a failure fails it. */
public final class InitTask implements Runnable {
    public final CameraRuntime runtime;
    public final Context context;
    public final Executor executor;
    public final int attempt;
    public final Completer completer;
    public final long startTime;

    public InitTask(CameraRuntime runtime, Context context, Executor executor, int attempt, Completer completer, long startTime) {
        this.runtime = runtime;
        this.context = context;
        this.executor = executor;
        this.attempt = attempt;
        this.completer = completer;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        try {
            runtime.appContext = context.getApplicationContext();
            completer.complete(null);
        } catch (RuntimeException e) {
            completer.setException(e);
        }
    }
}
