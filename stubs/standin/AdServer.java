/*
 * Stand-in, not the real service: one small local HTTP server on 127.0.0.1 that plays the ad
 * services' servers for the tests and the start command. The app's code is pointed at it by a
 * setting, the JVM's http.proxyHost/http.proxyPort (see pointAtIt): every plain-HTTP request then
 * reaches this server with its own Host header and path, and the first handler that knows the
 * host and path answers. What it serves comes from the data folder beside this file
 * (stubs/standin/data, or the folder the property standin.data names).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServer {
    /** One service's part of the server. */
    public interface Handler {
        /** Answers the request and returns true, or returns false when the host or path is not its own. */
        boolean handle(Exchange exchange) throws IOException;
    }

    /** A request as the handlers see it, with helpers to answer it. */
    public static class Exchange {
        public final HttpExchange http;
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        public final AdServer server;

        Exchange(HttpExchange http, AdServer server) throws IOException {
            this.http = http;
            this.server = server;
            method = http.getRequestMethod();
            String h = http.getRequestHeaders().getFirst("Host");
            if (h == null) h = http.getRequestURI().getHost();
            host = h == null ? "" : h.replaceAll(":\\d+$", "");
            path = http.getRequestURI().getRawPath();
            query = parseForm(http.getRequestURI().getRawQuery());
            body = readAll(http.getRequestBody());
        }

        public String header(String name) {
            return http.getRequestHeaders().getFirst(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public void send(int status, String contentType, byte[] data) throws IOException {
            http.getResponseHeaders().set("Content-Type", contentType);
            boolean head = "HEAD".equals(method);
            http.sendResponseHeaders(status, head || data.length == 0 ? -1 : data.length);
            if (!head && data.length > 0) {
                try (OutputStream out = http.getResponseBody()) {
                    out.write(data);
                }
            }
            http.close();
        }

        public void send(int status, String contentType, String text) throws IOException {
            send(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        /** Serves a file of the data folder, or 404 when there is none. */
        public void sendFile(String relativePath, String contentType) throws IOException {
            File file = server.dataFile(relativePath);
            if (!file.isFile()) {
                send(404, "text/plain", "not found");
                return;
            }
            send(200, contentType, Files.readAllBytes(file.toPath()));
        }
    }

    private final HttpServer http;
    private final File dataDir;
    private final List<Handler> handlers = new ArrayList<>();
    /** Every request served, as "host path", for a run to show and a test to check. */
    public final List<String> log = new ArrayList<>();

    public AdServer(int port) throws IOException {
        dataDir = new File(System.getProperty("standin.data", "stubs/standin/data"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // Each service's handler is listed here.
        handlers.add(new TgsdkHandler(this));
        handlers.add(new YoulanHandler(this));
        handlers.add(new PelnotraHandler(this));
        handlers.add(new OnewayHandler(this));
        handlers.add(new ZenrimexHandler(this));
        handlers.add(new DorrarexHandler(this));
        handlers.add(new AltavelHandler(this));
    }

    /** Starts a server on a free port and points the JVM's plain-HTTP traffic at it. */
    public static AdServer startAndPoint() throws IOException {
        AdServer server = new AdServer(0);
        server.http.start();
        server.pointAtIt();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The setting: every plain-HTTP request of this JVM goes through this server. */
    public void pointAtIt() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** The base URL of this server, for the services whose address comes from a setting of their own. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public File dataFile(String relativePath) {
        return new File(dataDir, relativePath);
    }

    public <T extends Handler> T handler(Class<T> type) {
        for (Handler h : handlers) {
            if (type.isInstance(h)) return type.cast(h);
        }
        return null;
    }

    private void serve(HttpExchange http) throws IOException {
        try {
            Exchange exchange = new Exchange(http, this);
            synchronized (log) {
                log.add(exchange.host + " " + exchange.path);
            }
            for (Handler h : handlers) {
                if (h.handle(exchange)) return;
            }
            exchange.send(404, "text/plain", "no stand-in for " + exchange.host + exchange.path);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            http.sendResponseHeaders(500, -1);
            http.close();
        }
    }

    public static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the server alone: java standin.AdServer [port]. */
    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.http.start();
        System.out.println("stand-in ad server on " + server.baseUrl());
    }
}
