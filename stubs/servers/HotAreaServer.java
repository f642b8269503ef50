// Stand-in: the host of the collection hot-area grids (CollectConfig.FenceConfig.getBaseUrl(),
// "https://gnss-eph.example/collect-hot-grid" + "/v1"). It listens on 127.0.0.1 only and answers
// every GET with the grid it was given: line 1 the cell size, line 2 the city code, line 3 the
// "x,y" origin, line 4 the big-endian int cell ids in base64.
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

public class HotAreaServer {
    private HttpServer server;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public HotAreaServer start(int port, String grid) throws IOException {
        byte[] file = grid.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.getResponseHeaders().add("ETag", Integer.toHexString(grid.hashCode()));
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public String baseAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
