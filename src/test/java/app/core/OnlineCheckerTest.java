/*
 * Checks OnlineChecker's result by routing its HTTP request, through the http.proxyHost and
 * http.proxyPort system properties, to a port on 127.0.0.1. A one-shot socket server reads the
 * request headers and answers 200 for the online case. A port released before the check gives the
 * offline case.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The online check, pointed at a proxy on this machine so that no outside host is asked: online
 * when the proxy answers, offline when nothing listens.
 */
public class OnlineCheckerTest {
    /**
     * The proxy properties are JVM-wide, so they are cleared after each test.
     */
    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static Object check(int proxyPort) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxyPort));
        // Both invoke arguments are null, and the result is compared as a Boolean.
        return new OnlineChecker(null).invoke(null, null);
    }

    @Test
    public void onlineWhenTheAddressAnswers() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            // If the checker never connects, accept gives up after five seconds so the thread
            // ends.
            server.setSoTimeout(5000);
            StringBuilder request = new StringBuilder();
            Thread proxy = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    // Reads one character at a time until the blank line that ends the headers, or
                    // until the end of the stream.
                    for (int c; request.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1; ) {
                        request.append((char) c);
                    }
                    OutputStream out = socket.getOutputStream();
                    // A minimal 200 reply whose Content-Length matches the two-byte body.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } catch (Exception ignored) {
                }
            });
            proxy.start();
            assertEquals(Boolean.TRUE, check(server.getLocalPort()));
            // Joining before reading the request makes the proxy thread's writes to the builder
            // visible here.
            proxy.join(5000);
            assertTrue(request.toString().startsWith("GET http://www.recorder.example"));
        }
    }

    @Test
    public void offlineWhenNothingAnswers() throws Exception {
        int port;
        // The port is bound and released at once, so nothing listens on it during the check and
        // the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        assertEquals(Boolean.FALSE, check(port));
    }
}
