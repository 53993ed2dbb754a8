// Stand-in for the road-weather web API that the app reads (its real server can't be had here): a small
// HTTP server that answers Sites, Sitedetails/{id} and WeatherHistory from the data file sites.json beside it.
// Times in the data are minutes back from now, so the latest values and the history always lie in the last hours.
package roadweather;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class RoadWeatherServer {
    public static final String DATA_FILE = "stubs/server/roadweather/sites.json";
    private static final String API = "/roadweather/api/";

    private final JsonArray sites;

    private RoadWeatherServer(String dataFile) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        sites = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("Sites");
    }

    /** Starts the server on 127.0.0.1 at the port (0: any free one) and returns its base address. */
    public static String start(String dataFile, int port) throws IOException {
        final RoadWeatherServer api = new RoadWeatherServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API, exchange -> api.handle(exchange));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(DATA_FILE, args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(API.length());
        JsonElement answer;
        if (path.equals("Sites")) {
            answer = sites(false);
        } else if (path.startsWith("Sitedetails/")) {
            answer = siteDetails(path.substring("Sitedetails/".length()));
        } else if (path.equals("WeatherHistory")) {
            answer = history(query(exchange.getRequestURI().getRawQuery()));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Every site with HasWeather and HasCameras; its stations with their values only when details are asked for. */
    private JsonArray sites(boolean details) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : sites) {
            JsonObject site = element.getAsJsonObject().deepCopy();
            JsonArray stations = site.getAsJsonArray("Stations");
            site.addProperty("HasWeather", stations.size() > 0);
            site.addProperty("HasCameras", site.getAsJsonArray("Cameras").size() > 0);
            for (JsonElement s : stations) {
                JsonObject station = s.getAsJsonObject();
                long minutesAgo = station.remove("LastUpdatedMinutesAgo").getAsLong();
                if (details) {
                    station.addProperty("LastUpdated", format(new Date(System.currentTimeMillis() - minutesAgo * 60000)));
                    for (JsonElement value : station.getAsJsonArray("WeatherData")) {
                        value.getAsJsonObject().remove("History");
                    }
                } else {
                    station.remove("WeatherData");
                }
            }
            answer.add(site);
        }
        return answer;
    }

    /** The site with that id, or an empty object. */
    private JsonObject siteDetails(String id) {
        for (JsonElement site : sites(true)) {
            if (site.getAsJsonObject().get("SiteId").getAsString().equals(id)) {
                return site.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The values of one station and MvId measured between FromDate and ToDate (UTC). */
    private JsonArray history(Map<String, String> query) {
        JsonArray answer = new JsonArray();
        Date from, to;
        try {
            from = parse(query.get("FromDate"));
            to = parse(query.get("ToDate"));
        } catch (ParseException | NullPointerException e) {
            return answer;
        }
        long now = System.currentTimeMillis();
        for (JsonElement site : sites) {
            for (JsonElement station : site.getAsJsonObject().getAsJsonArray("Stations")) {
                if (!station.getAsJsonObject().get("StationId").getAsString().equals(query.get("StationId"))) continue;
                for (JsonElement v : station.getAsJsonObject().getAsJsonArray("WeatherData")) {
                    JsonObject value = v.getAsJsonObject();
                    if (!value.get("MvId").getAsString().equals(query.get("MvId")) || !value.has("History")) continue;
                    for (JsonElement p : value.getAsJsonArray("History")) {
                        // Whole seconds, as the timestamps carry them
                        Date time = new Date((now - p.getAsJsonArray().get(0).getAsLong() * 60000) / 1000 * 1000);
                        if (time.before(from) || time.after(to)) continue;
                        JsonObject point = new JsonObject();
                        point.add("MvId", value.get("MvId"));
                        point.add("ValueName", value.get("ValueName"));
                        point.addProperty("Value", p.getAsJsonArray().get(1).getAsString());
                        point.addProperty("Timestamp", format(time));
                        answer.add(point);
                    }
                }
            }
        }
        return answer;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static SimpleDateFormat utc() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String format(Date date) {
        return utc().format(date);
    }

    private static Date parse(String date) throws ParseException {
        return utc().parse(date);
    }
}
