/*
 * Stand-in for the ad service, which can't be had here: a small HTTP server on this machine. It
 * answers getad.php from the ads in ads.txt beside this file (adtype, package, name; the asking
 * package left out) and counts what updatecount.php and updatedownloadcount.php are sent. It
 * listens on the port of the ADS_SERVICE_URL setting, the address the native stand-in hands out.
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdServer {

    public static Path adsFile = Paths.get("stubs/adservice/ads.txt");
    public static final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    public static final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port = URI.create(System.getenv("ADS_SERVICE_URL")).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getad.php", exchange -> {
            Map<String, String> form = form(exchange);
            StringBuilder data = new StringBuilder();
            for (String line : Files.readAllLines(adsFile)) {
                String[] ad = line.split("\t");
                if (ad[0].equals(form.get("adtype")) && !ad[1].equals(form.get("packagename"))) {
                    data.append(data.length() == 0 ? "" : ",").append("{\"package_name\":\"")
                            .append(ad[1]).append("\",\"app_name\":\"").append(ad[2]).append("\"}");
                }
            }
            reply(exchange, "{\"success\":" + (data.length() > 0 ? 1 : 0) + ",\"data\":[" + data + "]}");
        });
        server.createContext("/updatecount.php", exchange -> {
            clicks.merge(form(exchange).get("clickedpackagename"), 1, Integer::sum);
            reply(exchange, "1");
        });
        server.createContext("/updatedownloadcount.php", exchange -> {
            downloads.merge(form(exchange).get("packagename"), 1, Integer::sum);
            reply(exchange, "1");
        });
        server.start();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
