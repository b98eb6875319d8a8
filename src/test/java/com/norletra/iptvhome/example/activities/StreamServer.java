package com.norletra.iptvhome.example.activities;

import static org.junit.Assert.assertTrue;
import com.norletra.iptvhome.LocalServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * A local stream server for the player tests: /live/* streams without end, /end/* is a short body
 * that ends at once, anything else is 404. It counts the requests per path.
 */
class StreamServer {
    private final HttpServer server;
    /**
     * Concurrent map and atomic counters, as handler threads count while the test thread reads.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /**
     * Volatile so the streaming loops see stop() from another thread.
     */
    private volatile boolean stopped;

    StreamServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            try (OutputStream out = exchange.getResponseBody()) {
                if (path.startsWith("/live/")) {
                    // Length 0 sends a chunked body of no set length: 64 zero bytes every 50 ms
                    // until stop() or the client closes the stream.
                    exchange.sendResponseHeaders(200, 0);
                    while (!stopped) {
                        out.write(new byte[64]);
                        out.flush();
                        Thread.sleep(50);
                    }
                } else if (path.startsWith("/end/")) {
                    // Exactly the 3 bytes of "end", so the stream ends at once.
                    exchange.sendResponseHeaders(200, 3);
                    out.write("end".getBytes());
                } else {
                    // -1 sends no body.
                    exchange.sendResponseHeaders(404, -1);
                }
            } catch (IOException | InterruptedException e) {
                // the player let go of the stream
            }
        });
        // A thread per request, so an endless /live/ stream never holds up the next request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    void stop() {
        // Set first so the streaming loops exit; stop(0) does not wait for them.
        stopped = true;
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, as the players' threads report to it. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        LocalServer.waitFor(condition);
        // waitFor also returns when time runs out, so this check is what fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
