// Stand-in: the network-location service that the location library posts its cells and Wi-Fi to
// ("http://" + ApsConfig.apsPath, answered here on any path). It listens on 127.0.0.1 only. Each
// Wi-Fi access point and cell of the request is looked up in nl_table.json (shipped beside this
// file); the fix is the mean of the known access points, weighted by signal, else the first known
// cell, else a reply whose result kind is FAILUR. The reply is the PB ("STANDARD") location reply,
// written by the library's own PbResponseCodec.
package servers;

import app.location.response.LocationResponse;
import com.amap.location.protocol.request.PbResponseCodec;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Retype;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationServiceServer {
    private final JSONObject table;
    private HttpServer server;
    /** Bodies of the requests received, oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public LocationServiceServer() throws Exception {
        this.table = new JSONObject(new String(readAll(LocationServiceServer.class.getResourceAsStream("nl_table.json")), StandardCharsets.UTF_8));
    }

    public LocationServiceServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            requests.add(body);
            byte[] reply = answer(body);
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The base address to hand to the library's HTTP client. */
    public String baseAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    byte[] answer(String body) throws IOException {
        try {
            JSONObject request = new JSONObject(body);
            JSONObject wifiTable = table.getJSONObject("wifi");
            JSONArray wifis = request.optJSONArray("wifis");
            double lat = 0, lng = 0, weights = 0, acc = 0;
            for (int i = 0; wifis != null && i < wifis.length(); i++) {
                JSONObject wifi = wifis.getJSONObject(i);
                JSONArray known = wifiTable.optJSONArray(wifi.getString("mac").toLowerCase());
                if (known == null) continue;
                // Each access point's weight is 100 plus its RSSI, but never below 1. An access
                // point at -60 dBm counts 40 times, while one at -100 dBm or lower, or one sent
                // without rssi, counts once, so the mean leans toward the strongest known access
                // points.
                double weight = Math.max(1, 100 + wifi.optInt("rssi", -100));
                lat += known.getDouble(0) * weight;
                lng += known.getDouble(1) * weight;
                acc = Math.max(acc, known.getDouble(2));
                weights += weight;
            }
            if (weights > 0) {
                return fix(lat / weights, lng / weights, acc, Retype.WIFI);
            }
            JSONObject cellTable = table.getJSONObject("cell");
            JSONArray cells = request.optJSONArray("cells");
            for (int i = 0; cells != null && i < cells.length(); i++) {
                JSONObject cell = cells.getJSONObject(i);
                String key = cell.optString("mcc") + "-" + cell.optString("mnc") + "-" + cell.optLong("area") + "-" + cell.optLong("cell");
                JSONArray known = cellTable.optJSONArray(key);
                if (known != null) {
                    return fix(known.getDouble(0), known.getDouble(1), known.getDouble(2), Retype.CELL);
                }
            }
        } catch (Exception e) {
            // an unreadable request cannot be located either
        }
        // Every exception in the try ends here and gets HTTP 200 with the FAILUR code. That
        // includes a body that is not JSON, and a table that lacks its wifi or cell object.
        LocationResponse failed = new LocationResponse();
        failed.setCode(location.model.ResultCode.FAILUR.getCode());
        return PbResponseCodec.getInstance().encode(failed);
    }

    private static byte[] fix(double lat, double lng, double acc, Retype retype) throws IOException {
        LocationResponse response = new LocationResponse();
        response.applyInfoByte(retype.getCode());
        response.setCode(location.model.ResultCode.OK.getCode());
        location.model.Position position = new location.model.Position();
        position.setLat(lat);
        position.setLon(lng);
        position.setRadius((int) Math.round(acc));
        response.setCells(Collections.singletonList(position));
        location.model.CellInfo cellInfo = new location.model.CellInfo();
        cellInfo.setDesc("stand-in");
        response.setCellInfo(cellInfo);
        return PbResponseCodec.getInstance().encode(response);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        LocationServiceServer server = new LocationServiceServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("LocationServiceServer listening at " + server.baseAddress()
                + "; hand it to the library as its network base address (SdkInitializer options)");
        Thread.currentThread().join();
    }
}
