/*
 * Immutable holder for a capture callbacks object.
 */
package camera.config;

public final class CaptureRequestHandler {
    public final Object captureCallbacks;

    public CaptureRequestHandler(Object captureCallbacks) {
        this.captureCallbacks = captureCallbacks;
    }
}
