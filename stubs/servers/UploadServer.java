// Stand-in: the location library's upload service (tunnel channels and collected batches). It
// listens on 127.0.0.1 only, keeps every POST it receives (path and body) in memory and answers
// 200 with {"code":1}. After refuseNext(n, delaySeconds) the next n uploads are refused with a
// quota answer, {"code":-1,"delay":delaySeconds}, and not kept.
package servers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadServer {
    /** One upload as received. */
    public static class Upload {
        public final String path;
        public final byte[] body;

        Upload(String path, byte[] body) {
            this.path = path;
            this.body = body;
        }
    }

    private HttpServer server;
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());
    private int refusals;
    private int delaySeconds;

    public UploadServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = LocationServiceServer.readAll(exchange.getRequestBody());
            String reply;
            // Inside the lambda, this is the UploadServer itself, the same lock that refuseNext
            // takes. Across handler threads, the refusal count is therefore used up one request at
            // a time. A refused body is read but not kept.
            synchronized (this) {
                if (refusals > 0) {
                    refusals--;
                    reply = "{\"code\":-1,\"delay\":" + delaySeconds + "}";
                } else {
                    uploads.add(new Upload(exchange.getRequestURI().getPath(), body));
                    reply = "{\"code\":1}";
                }
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return this;
    }

    public synchronized void refuseNext(int count, int delaySeconds) {
        this.refusals = count;
        this.delaySeconds = delaySeconds;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public String baseAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        UploadServer server = new UploadServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("UploadServer listening at " + server.baseAddress()
                + "; hand it to the library as its network base address (SdkInitializer options)");
        Thread.currentThread().join();
    }
}
