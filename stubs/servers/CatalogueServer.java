// Stand-in for the tools catalogue server behind base_url: a small loopback HTTP server that answers
// GET /getmatchingurlforean.json?ean={ean}&l={lang_COUNTRY} with the relative address of the
// product page of that EAN ({"url": "/embedded.html?...&s=selected&id={product}"}, or {} for an
// unknown EAN), and serves the product pages of its catalogue (404 for unknown products).
// Started by the tests; the app's base_url points at it.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class CatalogueServer {

    private final HttpServer server;
    /** EAN -> product id. */
    private final Map<String, String> products;

    public CatalogueServer(String baseUrl, Map<String, String> products) throws IOException {
        this.products = products;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                query.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : pair.substring(i + 1));
            }
        }
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/getmatchingurlforean.json")) {
            String id = products.get(query.get("ean"));
            send(exchange, 200, "application/json", id == null ? "{}"
                    : "{\"url\":\"/embedded.html?d=android&p=dustguard&l=" + query.get("l") + "&s=selected&id=" + id + "\"}");
        } else if (path.equals("/embedded.html") && (query.get("id") == null || products.containsValue(query.get("id")))) {
            send(exchange, 200, "text/html", "<html><body><div class=\"product-info\">" + query.get("id") + "</div></body></html>");
        } else {
            send(exchange, 404, "text/html", "<html><body>not found</body></html>");
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
