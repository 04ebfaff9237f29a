/*
 * Immutable description of one outgoing request: target URL, API key and the batched payload to
 * send.
 */
package backend;

import protocol.BatchedRequest;

import java.net.URL;

public final class HttpRequest {
    public final URL url;
    public final String apiKey;
    public final BatchedRequest payload;

    public HttpRequest(URL url, String apiKey, BatchedRequest payload) {
        this.url = url;
        this.apiKey = apiKey;
        this.payload = payload;
    }
}
