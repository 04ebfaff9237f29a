/*
 * Drives a CctBackend wrapped in MultiDispatcher against a local JDK HttpServer on a system-chosen
 * port. The handler records the request headers and the gunzipped body, then replies with whatever
 * status, body and gzip flag the fields hold at that moment, so each test scripts replies by
 * changing those fields between sends. send always posts a single batch to the server's /log path.
 */
package jobs;

import static org.junit.Assert.*;

import app.core.MultiDispatcher;
import backend.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.zip.*;
import json.EncoderConfig;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import protocol.BatchedRequest;
import storage.EncoderWrapper;
import support.HttpResponse;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    HttpServer server;
    int status = 200;
    /**
     * The wait time arrives as a JSON string; the first test expects it parsed to 250L.
     */
    byte[] body = "{\"nextRequestWaitMillis\":\"250\"}".getBytes();
    boolean gzip;
    Headers headers;
    String received;
    /**
     * The encoder writes a BatchedRequest as an object whose "logRequest" key holds its list,
     * giving {"logRequest":["a",1]}.
     */
    MultiDispatcher backend = new MultiDispatcher(0, new CctBackend(5000, new EncoderWrapper(new EncoderConfig(
            Map.of(BatchedRequest.class, request -> Map.of("logRequest", ((BatchedRequest) request).logRequests)), Map.of(), null, true))));

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port, which send reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            headers = exchange.getRequestHeaders();
            // The body is decompressed unconditionally, so every request must arrive gzip-encoded.
            received = new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes());
            exchange.getResponseHeaders().add("Location", "http://127.0.0.1/next");
            if (gzip) {
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    HttpResponse send(String apiKey, Object... requests) throws IOException {
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/log");
        return backend.sendRequest(new HttpRequest(url, apiKey, new BatchedRequest(List.of(requests))));
    }

    @Test
    public void postsGzippedJsonAndReadsTheNextRequestDelay() throws IOException {
        HttpResponse response = send("key", "a", 1);
        assertEquals(List.of(200, 250L), List.of(response.code, response.nextRequestMillis));
        assertEquals("{\"logRequest\":[\"a\",1]}", received);
        assertEquals(List.of("key", "gzip", "application/json"), List.of(headers.getFirst("X-Goog-Api-Key"), headers.getFirst("Content-Encoding"), headers.getFirst("Content-Type")));
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (OutputStream out = new GZIPOutputStream(zipped)) {
            out.write("{\"other\":[1],\"nextRequestWaitMillis\":7}".getBytes());
        }
        body = zipped.toByteArray();
        gzip = true;
        // A gzip response is inflated before parsing, and the extra "other" key is ignored.
        assertEquals(7L, send(null).nextRequestMillis);
        // A null API key sends no X-Goog-Api-Key header at all.
        assertNull(headers.getFirst("X-Goog-Api-Key"));
    }

    @Test
    public void mapsStatusesAndFailures() throws IOException {
        status = 307;
        // A 307 exposes the Location header as redirectUrl.
        assertEquals(new URL("http://127.0.0.1/next"), send(null).redirectUrl);
        status = 503;
        // A 503 keeps its code and reports a wait time of zero.
        assertEquals(List.of(503, 0L), List.of(send(null).code, send(null).nextRequestMillis));
        // A batch holding a plain Object reports 400.
        assertEquals(400, send(null, new Object()).code);
        server.stop(0);
        // With the server stopped the connection fails, which surfaces as code 500 rather than an
        // exception.
        assertEquals(500, send(null).code);
    }
}
