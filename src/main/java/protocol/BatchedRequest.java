/*
 * Holds a list of log requests, fixed at construction.
 */
package protocol;

import java.util.List;

public final class BatchedRequest {
    public final List<Object> logRequests;

    public BatchedRequest(List<Object> logRequests) {
        this.logRequests = logRequests;
    }
}
