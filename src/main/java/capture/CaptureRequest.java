/*
 * Pairs a request id with the result future that CaptureHandler completes.
 */
package capture;

import futures.AsyncResult;

public final class CaptureRequest {
    public final int requestId;
    public final AsyncResult result = new AsyncResult();

    public CaptureRequest(int requestId) {
        this.requestId = requestId;
    }
}
