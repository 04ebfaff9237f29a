/*
 * Bundles a timeout in nanoseconds, a capture control and a main-thread executor, each fixed at
 * construction and exposed as a final field.
 */
package control;

import camera.executor.MainThreadExecutor;

public final class FlashPipeline {
    public final long timeoutNanos;
    public final CaptureControl control;
    public final MainThreadExecutor scheduler;

    public FlashPipeline(long timeoutNanos, CaptureControl control, MainThreadExecutor scheduler) {
        this.timeoutNanos = timeoutNanos;
        this.control = control;
        this.scheduler = scheduler;
    }
}
