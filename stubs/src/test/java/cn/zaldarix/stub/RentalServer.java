/*
 * Stand-in for the rental service (a server that can't be had here), for tests and the start: an
 * HTTP server on 127.0.0.1 that answers a path with the reply registered for it, inside the
 * service's envelope {"code":..,"msg":..,"data":..}, and keeps each request's form parameters.
 */
package cn.zaldarix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RentalServer {
    private final HttpServer server;
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new ConcurrentHashMap<>();

    public RentalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:port, the service address to save. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Success: data is the JSON of the envelope's data (a JSON string for text). */
    public RentalServer reply(String path, String data) {
        return raw(path, "{\"code\":\"0\",\"msg\":\"ok\",\"data\":" + data + "}");
    }

    public RentalServer fail(String path, String code, String msg) {
        return raw(path, "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}");
    }

    /** A body sent as it is, with no envelope. */
    public RentalServer raw(String path, String body) {
        replies.put(path, body);
        return this;
    }

    /** The form parameters of each request to path, oldest first. */
    public List<Map<String, String>> requests(String path) {
        return requests.getOrDefault(path, new ArrayList<>());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(form(exchange.getRequestBody()));
        String body = replies.get(path);
        byte[] bytes = (body == null ? "no reply for " + path : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : buffer.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
