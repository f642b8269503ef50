// Stand-in: the plain HTTP/1.1 listener under the stand-ins for the app's outside servers (the city list
// at j.i8tq.com and the weather service at wis.qq.com). It listens on 127.0.0.1 only, reads GET requests as
// the client sends them (path, query with '|' left raw, headers) and answers one request per connection.
// The JDK's HttpServer is not used because it refuses the raw '|' that ForecastFetcher puts in its query.
package servers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class StandInServer {

    /** One answer: HTTP status, content type and body. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    private final int requestedPort;
    private ServerSocket socket;
    private Thread acceptor;

    /** @param port the port to listen on, 0 for a free one */
    protected StandInServer(int port) {
        this.requestedPort = port;
    }

    /** Answers one GET; query values are URL-decoded, header names lower-case. */
    protected abstract Reply answer(String path, Map<String, String> query, Map<String, String> headers);

    public synchronized StandInServer start() throws IOException {
        socket = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        ServerSocket listening = socket;
        acceptor = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket client = listening.accept();
                    Thread worker = new Thread(() -> serve(client), getClass().getSimpleName() + "-request");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, getClass().getSimpleName());
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    /**
     * Closes the listener and waits for the accept thread to leave accept(): until then the system
     * keeps the port listening, and a connection made in between would still be answered.
     */
    public synchronized void stop() throws IOException {
        if (socket == null) return;
        socket.close();
        try {
            acceptor.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The address of a path on this server, e.g. url("/weather/common"). */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            if (requestLine == null) return;
            Map<String, String> headers = new HashMap<>();
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            String[] parts = requestLine.split(" ");
            Reply reply;
            if (parts.length < 2 || !"GET".equals(parts[0])) {
                reply = new Reply(405, "text/plain", "Method Not Allowed");
            } else {
                String target = parts[1];
                int q = target.indexOf('?');
                String path = q < 0 ? target : target.substring(0, q);
                reply = answer(path, parseQuery(q < 0 ? "" : target.substring(q + 1)), headers);
            }
            OutputStream out = s.getOutputStream();
            String head = "HTTP/1.1 " + reply.status + " " + (reply.status < 300 ? "OK" : "Error") + "\r\n"
                    + "Content-Type: " + reply.contentType + "; charset=utf-8\r\n"
                    + "Content-Length: " + reply.body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println(getClass().getSimpleName() + ": " + e);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Starts a server from main(): the port is the first argument (0 or none for a free one); runs until killed. */
    protected static void runUntilKilled(StandInServer server, String property, String path) throws Exception {
        server.start();
        System.out.println(server.getClass().getSimpleName() + " listening; point the app at it with -D" + property + "=" + server.url(path));
        Thread.currentThread().join();
    }

    protected static int portArg(String[] args) {
        return args.length > 0 ? Integer.parseInt(args[0]) : 0;
    }
}
