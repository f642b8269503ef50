package per.wsj.commonlib.downloader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on 127.0.0.1 for the downloader: /file serves one file with Last-Modified
 * and byte ranges (206), /fail answers 500. With a gate set, the first explicit range request
 * sends gateAt bytes and then waits for the gate before sending the rest. With rangesIgnored set it
 * answers every request with the whole file, as a server without range support does.
 */
public class RangeFileServer implements AutoCloseable {
    public static final String LAST_MODIFIED = "Mon, 01 Jan 2024 00:00:00 GMT";
    public final byte[] content;
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    public volatile CountDownLatch gate;
    public volatile int gateAt;
    public volatile boolean rangesIgnored;
    private final HttpServer server;

    public RangeFileServer(byte[] content) throws IOException {
        this.content = content;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file", this::serveFile);
        server.createContext("/fail", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        String ifRange = exchange.getRequestHeaders().getFirst("If-Range");
        exchange.getResponseHeaders().set("Last-Modified", LAST_MODIFIED);
        if (!rangesIgnored) {
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        }
        long start = 0;
        long end = content.length - 1;
        int code = 200;
        if (range != null && !rangesIgnored && range.startsWith("bytes=") && (ifRange == null || ifRange.equals(LAST_MODIFIED))) {
            ranges.add(range);
            String[] parts = range.substring(6).split("-", -1);
            long s = Long.parseLong(parts[0]);
            long e = parts[1].isEmpty() ? content.length - 1 : Math.min(Long.parseLong(parts[1]), content.length - 1);
            if (s <= e) {
                start = s;
                end = e;
                code = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + s + "-" + e + "/" + content.length);
            }
        }
        int length = (int) (end - start + 1);
        exchange.sendResponseHeaders(code, length);
        CountDownLatch waitFor = code == 206 && !range.endsWith("-") ? gate : null;
        try (OutputStream out = exchange.getResponseBody()) {
            int sent = 0;
            if (waitFor != null) {
                gate = null;
                sent = Math.min(gateAt, length);
                out.write(content, (int) start, sent);
                out.flush();
                waitFor.await();
            }
            out.write(content, (int) start + sent, length - sent);
        } catch (IOException | InterruptedException ignored) {
            // the client went away, as a paused download does
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
