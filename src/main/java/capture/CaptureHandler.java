/*
 * Holds at most one pending capture request and completes it with the next frame or with an error
 * for the same id.
 */
package capture;

import app.core.CameraFrame;

public final class CaptureHandler {
    public volatile CaptureRequest pendingRequest;

    public void onImage(CameraFrame frame) {
        CaptureRequest request = pendingRequest;
        if (request == null) {
            // With nothing waiting, the frame is closed so its image and onClose hook are not left
            // pending.
            frame.close();
            return;
        }
        pendingRequest = null;
        request.result.complete(frame);
    }

    public void onError(CaptureError error) {
        CaptureRequest request = pendingRequest;
        // Errors for other request ids are ignored and leave the request pending.
        if (request != null && request.requestId == error.requestId) {
            pendingRequest = null;
            request.result.completeExceptionally(error.exception);
        }
    }
}
