package app.core;

import camera.capture.CameraCallbacks;
import camera.util.FutureAdapters;

import concurrent.AdapterFuture;

import android.content.Context;

import java.util.concurrent.Executor;

/** The camera runtime: initialized once, on its executor, with the application context. */
public final class CameraRuntime {
    public final Executor executor;
    public final Context context;
    /** Set by InitTask once the runtime is initialized. */
    public volatile Context appContext;
    private AdapterFuture initFuture;

    public CameraRuntime(Executor executor, Context context) {
        this.executor = executor;
        this.context = context;
    }

    /** The future of this runtime's initialization, which the first call starts. */
    public synchronized AdapterFuture getInitializeFuture() {
        if (initFuture == null) {
            initFuture = FutureAdapters.toFuture(new CameraCallbacks(2, this, context));
        }
        return initFuture;
    }
}
