package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * An HTTP proxy on this machine that the tests point the app at (http.proxyHost), so that no host
 * the code names is asked. It answers each request line (e.g. "POST http://x/y HTTP/1.1") with
 * the response the test gives, and keeps the request lines it saw.
 */
public final class LocalProxy implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final ServerSocket server;

    public LocalProxy(Function<String, String> answer) throws Exception {
        server = new ServerSocket(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    String line = readRequest(socket.getInputStream());
                    requests.add(line);
                    OutputStream out = socket.getOutputStream();
                    out.write(answer.apply(line).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** A whole HTTP response with this status and body. */
    public static String response(int status, String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        return "HTTP/1.1 " + status + " X\r\nContent-Type: text/plain\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n" + body;
    }

    private static String readRequest(InputStream in) throws Exception {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int c; !head.toString("ISO-8859-1").endsWith("\r\n\r\n") && (c = in.read()) != -1; ) {
            head.write(c);
        }
        String text = head.toString("ISO-8859-1");
        for (String header : text.split("\r\n")) {
            if (header.toLowerCase().startsWith("content-length:")) {
                int length = Integer.parseInt(header.substring(15).trim());
                for (int i = 0; i < length && in.read() != -1; i++) {
                }
            }
        }
        return text.split("\r\n")[0];
    }

    @Override
    public void close() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.close();
    }
}
