// Stand-in: the offline-data service (OfflineDataUrls: ".../LoadOfflineData/repeatData", plus the
// ".../LoadOfflineData/report" address the offline reporter posts to). It listens on 127.0.0.1
// only. GET repeatData serves offline_data.txt (shipped beside this file), or 429 with
// Retry-After while limit(seconds) is in force; POSTs are kept in memory and answered 200.
package servers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OfflineDataServer {
    private HttpServer server;
    private volatile int limitSeconds;
    public final List<byte[]> reports = Collections.synchronizedList(new ArrayList<>());
    public volatile int downloads;

    public OfflineDataServer start(int port) throws IOException {
        byte[] file = LocationServiceServer.readAll(OfflineDataServer.class.getResourceAsStream("offline_data.txt"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            // Only a served file has a body. Every other answer sends length -1, which tells
            // HttpServer to send no body, so POSTs get a bare 200, other paths 404 and a limited
            // download 429.
            byte[] reply = new byte[0];
            int status = 200;
            if ("POST".equals(exchange.getRequestMethod())) {
                reports.add(LocationServiceServer.readAll(exchange.getRequestBody()));
            } else if (!exchange.getRequestURI().getPath().endsWith("/repeatData")) {
                status = 404;
            } else if (limitSeconds > 0) {
                status = 429;
                exchange.getResponseHeaders().add("Retry-After", String.valueOf(limitSeconds));
            } else {
                downloads++;
                reply = file;
                exchange.getResponseHeaders().add("Content-Type", "text/plain");
            }
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return this;
    }

    /** Answers downloads with 429 and this Retry-After; 0 serves the file again. */
    public void limit(int seconds) {
        limitSeconds = seconds;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public String baseAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        OfflineDataServer server = new OfflineDataServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("OfflineDataServer listening at " + server.baseAddress()
                + "; hand it to the library as its network base address (SdkInitializer options)");
        Thread.currentThread().join();
    }
}
