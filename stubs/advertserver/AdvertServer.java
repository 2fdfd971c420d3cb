/*
 * Stand-in for the advert server (the real one can't be had here). Serves the advert in a JSON file
 * for GET /advert/{packageName} and accepts the click and show-rate updates, printing each one.
 * Start: java -cp target/classes advertserver.AdvertServer [port] [json file]
 */
package advertserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdvertServer {
    /** The update calls received, as "path?body". */
    public static final List<String> updates = new CopyOnWriteArrayList<>();

    public static HttpServer start(int port, final File advertJson) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/advert/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] answer;
                if ("POST".equals(exchange.getRequestMethod())) {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    updates.add(path + "?" + body);
                    System.out.println("advert server: " + path + "?" + body);
                    answer = "{}".getBytes(StandardCharsets.UTF_8);
                } else {
                    answer = Files.readAllBytes(advertJson.toPath());
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File json = new File(args.length > 1 ? args[1] : "stubs/advertserver/advert.json");
        start(port, json);
        System.out.println("advert server on http://localhost:" + port + "/ serving " + json);
    }
}
