// Stand-in for the city-list server j.i8tq.com (the script /weather2020/search/city.js that
// com.weather.network.CityDataLoader reads). It serves the script from servers/city.js beside it, and
// like the real host's hot-link guard it answers 403 unless the Referer comes from weather.com.cn.
// Start: see README, "Stand-ins (stubs/)"; the loader is pointed at it with -Dweather.cityListUrl=<url>.
package servers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class CityListServer extends StandInServer {

    public static final String PATH = "/weather2020/search/city.js";

    public CityListServer(int port) {
        super(port);
    }

    @Override
    protected Reply answer(String path, Map<String, String> query, Map<String, String> headers) {
        if (!PATH.equals(path)) return new Reply(404, "text/html", "<h1>404 Not Found</h1>");
        String referer = headers.getOrDefault("referer", "");
        if (!referer.matches("https?://([a-z0-9-]+\\.)*weather\\.com\\.cn(/.*)?")) {
            return new Reply(403, "text/html", "<h1>403 Forbidden</h1>");
        }
        return new Reply(200, "application/javascript", script());
    }

    private static String script() {
        try (InputStream in = CityListServer.class.getResourceAsStream("city.js")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        runUntilKilled(new CityListServer(portArg(args)), "weather.cityListUrl", PATH);
    }
}
