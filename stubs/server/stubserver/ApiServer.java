// Stand-in for the app's API server, which cannot be had here. It answers the app's endpoints
// from the tables of api-data.tsv, filtered by the request's query, and keeps uploads in memory.
// Run from the project root: java stubs/server/stubserver/ApiServer.java [port]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class ApiServer {

    private final Map<String, String[]> columns = new HashMap<>();
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port, Paths.get("stubs/server/api-data.tsv"));
        System.out.println("stub API server on http://127.0.0.1:" + port + "/");
    }

    /** Serves the tables of data on 127.0.0.1:port. */
    public static HttpServer start(int port, Path data) throws IOException {
        ApiServer api = new ApiServer();
        // "#table<TAB>column…" starts a table; "table<TAB>value…" is one of its rows
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t");
            if (line.startsWith("#")) {
                api.columns.put(cells[0].substring(1), cells);
                api.tables.put(cells[0].substring(1), new ArrayList<>());
            } else if (!line.isEmpty()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i < cells.length; i++) {
                    row.put(api.columns.get(cells[0])[i], cells[i]);
                }
                api.tables.get(cells[0]).add(row);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String table = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String json;
        if (table.equals("me/function")) {
            json = meFunction(query.getOrDefault("uid", ""));
        } else if (!tables.containsKey(table)) {
            json = null;
        } else if (exchange.getRequestMethod().equals("POST")) {
            json = upload(table, query, exchange.getRequestBody().readAllBytes());
        } else {
            json = list(table, query);
        }
        byte[] body = (json == null ? "{\"status\":404}" : json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The user's name and type, and the functions open to that type. */
    private String meFunction(String uid) {
        for (Map<String, String> user : tables.get("user")) {
            if (user.get("uid").equals(uid)) {
                StringJoiner names = new StringJoiner(",", "[", "]");
                for (Map<String, String> function : tables.get("function")) {
                    if (function.get("userType").equals(user.get("userType"))) {
                        names.add(quote(function.get("name")));
                    }
                }
                return "{\"status\":0,\"info\":" + object(user) + ",\"list\":" + names + "}";
            }
        }
        return "{\"status\":1,\"list\":[]}";
    }

    /**
     * Rows whose columns equal the query's non-empty values; total counts them, list keeps those
     * dated from start to end (yyyy-MM-dd) where given.
     */
    private String list(String table, Map<String, String> query) {
        int total = 0;
        StringJoiner list = new StringJoiner(",", "[", "]");
        for (Map<String, String> row : tables.get(table)) {
            boolean matches = true;
            for (Map.Entry<String, String> entry : query.entrySet()) {
                String value = row.get(entry.getKey());
                matches &= value == null || entry.getValue().isEmpty() || value.equals(entry.getValue());
            }
            if (matches) {
                total++;
                Map<String, String> dated = dated(row);
                String date = dated.get("date");
                if (date == null || (date.compareTo(query.getOrDefault("start", "")) >= 0
                        && date.compareTo(query.getOrDefault("end", "9")) <= 0)) {
                    list.add(object(dated));
                }
            }
        }
        return "{\"status\":0,\"total\":" + total + ",\"tags\":" + array(tables.get("tag")) + ",\"list\":" + list + "}";
    }

    /** A new row of today from the query; the body (the image) must not be empty. */
    private String upload(String table, Map<String, String> query, byte[] image) {
        if (image.length == 0) {
            return "{\"status\":1,\"list\":[]}";
        }
        Map<String, String> row = new LinkedHashMap<>();
        String[] names = columns.get(table);
        for (int i = 1; i < names.length; i++) {
            row.put(names[i], query.getOrDefault(names[i], ""));
        }
        row.put("id", String.valueOf(tables.get(table).size() + 1));
        row.put("daysago", "0");
        row.put("bytes", String.valueOf(image.length));
        tables.get(table).add(row);
        return "{\"status\":0,\"list\":[" + object(dated(row)) + "]}";
    }

    /** The row with date, month and day worked out from its "daysago", if it has one. */
    private static Map<String, String> dated(Map<String, String> row) {
        if (!row.containsKey("daysago")) {
            return row;
        }
        LocalDate date = LocalDate.now().minusDays(Long.parseLong(row.get("daysago")));
        Map<String, String> copy = new LinkedHashMap<>(row);
        copy.put("date", date.toString());
        copy.put("month", String.valueOf(date.getMonthValue()));
        copy.put("day", String.valueOf(date.getDayOfMonth()));
        return copy;
    }

    private static String array(List<Map<String, String>> rows) {
        StringJoiner array = new StringJoiner(",", "[", "]");
        for (Map<String, String> row : rows) {
            array.add(object(row));
        }
        return array.toString();
    }

    private static String object(Map<String, String> row) {
        StringJoiner object = new StringJoiner(",", "{", "}");
        for (Map.Entry<String, String> entry : row.entrySet()) {
            object.add(quote(entry.getKey()) + ":" + quote(entry.getValue()));
        }
        return object.toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
