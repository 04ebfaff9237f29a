package camera.config;

public final class CaptureRequestHandler {
    /** A MultiDispatcher whose target is the capture's CaptureState. */
    public final Object captureCallbacks;

    public CaptureRequestHandler(Object captureCallbacks) {
        this.captureCallbacks = captureCallbacks;
    }
}
