// Stand-in for the wallpapers backend that UnsplashAPI names, which can't be had here. It serves
// the listings that Unsplash asks for, computed from wallpapers.tsv beside it, 10 items a page,
// and one placeholder image for every image URL. Run: java stubs/backend/Backend.java [port]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    private static final int PAGE_SIZE = 10;
    private static final Path DIR = Paths.get("stubs", "backend");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend on http://localhost:" + server.getAddress().getPort());
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        final List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve("wallpapers.tsv"))) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        final byte[] image = Files.readAllBytes(DIR.resolve("placeholder.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                if (path.startsWith("/images/")) {
                    send(exchange, 200, "image/png", image);
                } else if (!path.matches("/(wallpapers|featured|categories)")) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    List<String[]> listing = new ArrayList<>();
                    for (String[] row : rows) {
                        if (path.equals("/wallpapers")
                                || path.equals("/featured") && row[7].equals("yes")
                                || path.equals("/categories") && row[6].equals(query.get("id"))) {
                            listing.add(row);
                        }
                    }
                    String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                    int page = Integer.parseInt(query.getOrDefault("page", "1"));
                    StringBuilder items = new StringBuilder();
                    for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, listing.size()); i++) {
                        items.append(items.length() > 0 ? "," : "").append(item(listing.get(i), host));
                    }
                    String body = "{\"count\": " + listing.size() + ", \"page\": " + page
                            + ", \"items\": [" + items + "]}";
                    send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
        return server;
    }

    private static String item(String[] row, String host) {
        StringBuilder urls = new StringBuilder();
        for (String size : new String[]{"raw", "full", "regular", "small", "thumb"}) {
            urls.append(urls.length() > 0 ? ", " : "").append(string(size)).append(": ")
                    .append(string(host + "/images/" + row[0] + "/" + size + ".png"));
        }
        return "{\"id\": " + string(row[0]) + ", \"width\": " + row[2] + ", \"height\": " + row[3]
                + ", \"likes\": " + row[4] + ", \"created_at\": " + string(row[5])
                + ", \"user\": {\"name\": " + string(row[1]) + "}, \"urls\": {" + urls + "}}";
    }

    private static String string(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                map.put(parts[0], parts.length > 1 ? parts[1] : "");
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
