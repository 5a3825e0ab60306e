/*
 * Stand-in for the app's server, which can't be had here. It serves the app list of
 * data/apps.json as {"Result": [...]}, the icons under data/icons/, and records download reports
 * sent to /download, answering {"Result":{"status_code":201}} (400 without a package name).
 * Run it on its own with: java stubs/server/appserver/AppServer.java [port] [data folder]
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppServer {
    public static final int DEFAULT_PORT = 8089;
    private static final Pattern PACKAGE_NAME = Pattern.compile("\"package_name\"\\s*:\\s*\"([^\"]+)\"");

    private final HttpServer server;
    private final Path dataDir;
    /** Package names of the download reports received, in order. */
    public final List<String> downloads = new CopyOnWriteArrayList<>();

    private AppServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps", exchange -> {
            String apps = new String(Files.readAllBytes(dataDir.resolve("apps.json")), StandardCharsets.UTF_8);
            send(exchange, 200, "application/json", ("{\"Result\":" + apps.trim() + "}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/icons/", exchange -> {
            Path icon = dataDir.resolve("icons").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(icon)) {
                send(exchange, 200, "image/png", Files.readAllBytes(icon));
            } else {
                send(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/download", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher matcher = PACKAGE_NAME.matcher(body);
            int status = 400;
            if ("POST".equals(exchange.getRequestMethod()) && matcher.find()) {
                downloads.add(matcher.group(1));
                System.out.println("download reported: " + matcher.group(1));
                status = 201;
            }
            send(exchange, 200, "application/json", ("{\"Result\":{\"status_code\":" + status + "}}").getBytes(StandardCharsets.UTF_8));
        });
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts a server on localhost at port, serving the files of dataDir. */
    public static AppServer start(int port, Path dataDir) throws IOException {
        AppServer appServer = new AppServer(port, dataDir);
        appServer.server.start();
        return appServer;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, data);
        System.out.println("app server on http://localhost:" + port + "/ serving " + data.toAbsolutePath());
    }
}
