/*
 * Records close and release as flags; release also returns a future already completed with null,
 * so callers can chain on it.
 */
package camera.camera2;

import camera.futures.FutureUtils;

import futures.AsyncResult;

public final class CaptureSessionController {
    public boolean closed;
    public boolean released;

    public void close() {
        closed = true;
    }

    public AsyncResult release() {
        released = true;
        return FutureUtils.immediateFuture(null);
    }
}
