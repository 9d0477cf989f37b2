/*
 * The stand-in server: a small HTTP server that answers the app's calls in their place. The app
 * reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort), so the hosts the code
 * names are never contacted; requests arrive in absolute form and are routed by path. Its data
 * lives in stubs/server/data.json (kept in memory while it runs); every answer is computed from the
 * request and that data.
 * Start it alone: java -cp target/test-classes:$(cat target/cp.txt) standin.StandInServer [port]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer {

    /** One endpoint: computes the reply body from the request and the server's data. */
    public interface Route {
        String handle(Request request) throws Exception;
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final JsonObject data;

        Request(String path, Map<String, String> params, JsonObject data) {
            this.path = path;
            this.params = params;
            this.data = data;
        }

        /** A form or query parameter, "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private static StandInServer shared;
    private final Map<String, Route> routes = new HashMap<>();
    private final JsonObject data;
    private HttpServer http;

    public StandInServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("standin.data", "stubs/server/data.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        AccountRoutes.register(this);
        RentRoutes.register(this);
        ChronicRoutes.register(this);
        NewsRoutes.register(this);
        ReportRoutes.register(this);
        DeviceRoutes.register(this);
        InstallRoutes.register(this);
        PlaceRoutes.register(this);
        SignRoutes.register(this);
        PatientDataRoutes.register(this);
        PasswordRoutes.register(this);
    }

    /** Starts one server for this JVM and points the JVM's HTTP proxy setting at it. */
    public static synchronized StandInServer startShared() throws IOException {
        if (shared == null) {
            shared = new StandInServer();
            shared.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(shared.port()));
            System.setProperty("http.nonProxyHosts", "");
        }
        return shared;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public JsonObject data() {
        return data;
    }

    public JsonArray table(String name) {
        return data.getAsJsonArray(name);
    }

    /** The first row whose field holds the value (compared as text), null when there is none. */
    public static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement row : rows) {
            if (str(row.getAsJsonObject(), field).equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** A row's field as text, "" when it is absent or null. */
    public static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A whole number given as text, or the given default when the text is none. */
    public static int num(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            Route route = routes.get(path);
            if (route != null) {
                synchronized (this) {
                    body = route.handle(new Request(path, params, data)).getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
                body = placeholderImage(path);
                type = "image/png";
            } else {
                status = 404;
                body = fail("no such path: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = fail(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** {"success":true,"msg":msg,"data":data} */
    public static String ok(Object data, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("msg", msg);
        reply.add("data", new Gson().toJsonTree(data));
        return reply.toString();
    }

    public static String ok(Object data) {
        return ok(data, "操作成功");
    }

    public static String fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("msg", msg);
        return reply.toString();
    }

    /** A plain placeholder picture: one solid colour chosen from the path. */
    static byte[] placeholderImage(String path) throws IOException {
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        int size = 32;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (size * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (content.length >> 24), (byte) (content.length >> 16), (byte) (content.length >> 8), (byte) content.length});
        out.write(head);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(content);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server on 127.0.0.1:" + server.port() + " (use it as the HTTP proxy)");
    }
}
