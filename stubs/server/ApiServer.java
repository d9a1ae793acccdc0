// Stand-in for the app's web API, whose hosts (groups.example, catalog.example) cannot be reached
// here. It answers api.php for both hosts from two tab-separated files in DATA_DIR, read anew for
// each request, and serves the PNG files there for the image URLs that they name. The app reaches
// it through the JVM's http proxy setting, so each request line holds the whole URL.
//
//   java stubs/server/ApiServer.java PORT DATA_DIR     (port 0 picks a free one; it prints the port)
//
// categories: cid, category_name, category_image, category_image_thumb
// groups:     id, cat_id, video_title, video_url
//
// ?cat_list lists every category; ?latest every group, newest id first; ?cat_id=N the groups of
// category N, each group with its category's category_name and category_image. Every answer is
// {"HD_VIDEO":[...]}. An unknown path or query answers 404; missing or unreadable data files, 500.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class ApiServer {
    private static final String[] CATEGORY_KEYS = {"cid", "category_name", "category_image", "category_image_thumb"};
    private static final String[] GROUP_KEYS = {"id", "cat_id", "video_title", "video_url", "category_name", "category_image"};

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, data);
            } catch (IOException e) {
                send(exchange, 500, "text/plain", e.toString());
            }
        });
        server.start();
        System.out.println(server.getAddress().getPort());
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath(), query = String.valueOf(uri.getQuery());
        if (path.endsWith(".png")) {
            Path image = data.resolve(Paths.get(path).getFileName());
            if (!Files.isRegularFile(image)) {
                send(exchange, 404, "text/plain", "no such image");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, Files.size(image));
            try (OutputStream body = exchange.getResponseBody()) {
                Files.copy(image, body);
            }
            return;
        }
        if (!path.endsWith("/api.php") || !(query.equals("cat_list") || query.equals("latest") || query.startsWith("cat_id="))) {
            send(exchange, 404, "text/plain", "unknown request");
            return;
        }
        List<String[]> categories = read(data.resolve("categories"));
        List<String[]> rows = new ArrayList<>();
        String[] keys = GROUP_KEYS;
        if (query.equals("cat_list")) {
            rows = categories;
            keys = CATEGORY_KEYS;
        } else {
            Map<String, String[]> categoryById = new HashMap<>();
            for (String[] category : categories) {
                categoryById.put(category[0], category);
            }
            for (String[] group : read(data.resolve("groups"))) {
                String[] category = categoryById.getOrDefault(group[1], new String[]{group[1], "", ""});
                if (query.equals("latest") || query.equals("cat_id=" + group[1])) {
                    rows.add(new String[]{group[0], group[1], group[2], group[3], category[1], category[2]});
                }
            }
            rows.sort(Comparator.comparing((String[] row) -> Long.parseLong(row[0])).reversed());
        }
        StringJoiner array = new StringJoiner(",", "{\"HD_VIDEO\":[", "]}");
        for (String[] row : rows) {
            StringJoiner object = new StringJoiner(",", "{", "}");
            for (int i = 0; i < keys.length; i++) {
                object.add(quote(keys[i]) + ":" + quote(row[i]));
            }
            array.add(object.toString());
        }
        send(exchange, 200, "application/json", array.toString());
    }

    private static List<String[]> read(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
