/*
 * Echoes each request to a loopback port, with Gson building the JSON reply on a cached thread
 * pool. Where a header is repeated, only its first value is echoed, and names that differ only in
 * case end up as a single key.
 */
package galsazo.reverse;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the HTTP server that a reverse service's @BaseUrl names: a small server on
 * 127.0.0.1 (port 0) that echoes each request back as JSON (method, path, raw query, headers with
 * lower-case names, body). A path starting with /list gets an array of two echoes; /status/N
 * answers N with the echo.
 */
public class EchoServer {

    public static class Echo {
        public String method;
        public String path;
        public String query;
        public Map<String, String> headers;
        public String body;
    }

    private final HttpServer server;
    private final Gson gson = new Gson();

    public EchoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Echo echo = new Echo();
        echo.method = exchange.getRequestMethod();
        echo.path = exchange.getRequestURI().getPath();
        echo.query = exchange.getRequestURI().getRawQuery();
        echo.headers = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            echo.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        echo.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);

        int status = echo.path.startsWith("/status/") ? Integer.parseInt(echo.path.substring(8)) : 200;
        Object reply = echo.path.startsWith("/list") ? new Echo[]{echo, echo} : echo;
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
