package capture;

import futures.AsyncResult;

/** A still capture request: its future gets the frame, or fails with the capture's error. */
public final class CaptureRequest {
    public final int requestId;
    public final AsyncResult result = new AsyncResult();

    public CaptureRequest(int requestId) {
        this.requestId = requestId;
    }
}
