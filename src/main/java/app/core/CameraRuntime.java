/*
 * Holds the executor and contexts for camera startup and lazily creates one initialization future
 * that every later caller shares; InitTask fills appContext.
 */
package app.core;

import camera.capture.CameraCallbacks;
import camera.util.FutureAdapters;

import concurrent.AdapterFuture;

import android.content.Context;

import java.util.concurrent.Executor;

public final class CameraRuntime {
    public final Executor executor;
    public final Context context;
    public volatile Context appContext;
    private AdapterFuture initFuture;

    public CameraRuntime(Executor executor, Context context) {
        this.executor = executor;
        this.context = context;
    }

    public synchronized AdapterFuture getInitializeFuture() {
        // The method is synchronized, so concurrent first calls still build the future only once.
        if (initFuture == null) {
            initFuture = FutureAdapters.toFuture(new CameraCallbacks(2, this, context));
        }
        return initFuture;
    }
}
