/*
 * Immutable pairing of a capture request id with the exception that failed that request.
 */
package capture;

import app.core.CaptureException;

public final class CaptureError {
    public final int requestId;
    public final CaptureException exception;

    public CaptureError(int requestId, CaptureException exception) {
        this.requestId = requestId;
        this.exception = exception;
    }
}
