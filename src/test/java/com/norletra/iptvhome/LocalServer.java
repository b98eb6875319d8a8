package com.norletra.iptvhome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A JDK HTTP server on 127.0.0.1 for tests that answers every request with one status and body
 * and keeps each request as "METHOD /path?query body"; and a wait for the app's background tasks.
 */
public final class LocalServer {
    /**
     * A copy-on-write list, as the server's thread adds while the test thread reads.
     */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    public LocalServer(final int status, final String body) throws IOException {
        // Port 0 lets the system pick a free port; port() and url() read the one it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // The whole body is read before answering so the recorded request holds it.
            for (int b = in.read(); b != -1; b = in.read()) {
                received.write(b);
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + received.toString("UTF-8"));
            byte[] bytes = body.getBytes("UTF-8");
            // The length is counted in UTF-8 bytes, not characters, so bodies with multibyte text
            // are framed right.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Idles the main looper until done holds, giving background tasks up to 10 seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms is the 10 seconds. It returns as soon as done holds and never fails
        // on its own when time runs out, so callers assert afterwards. The sleep lets background
        // threads run; idling runs what they posted to the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
