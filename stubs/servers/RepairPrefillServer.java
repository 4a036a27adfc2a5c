// Stand-in for the repair-form prefill web service: a small loopback HTTP server for
// POST repairform/savePrefillData with the subscription key in the "KeyId" header and the tool
// data as a JSON body. It keeps each accepted body under a new prefill id and answers with that id
// as plain text; a request without the key it was started with is refused with 401, a body that
// is not a JSON object with 400. Started by the tests; repair_prefill_base_url points at it.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RepairPrefillServer {

    private final HttpServer server;
    private final String key;
    /** Accepted tool data: prefill id to the JSON body. */
    public final Map<String, String> prefills = new LinkedHashMap<>();

    public RepairPrefillServer(String baseUrl, String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        int status = 200;
        String answer = "";
        if (!path.equals("/repairform/savePrefillData") || !exchange.getRequestMethod().equals("POST")) {
            status = 404;
        } else if (!key.equals(exchange.getRequestHeaders().getFirst("KeyId"))) {
            status = 401;
        } else if (!body.startsWith("{") || !body.endsWith("}")) {
            status = 400;
        } else {
            answer = "prefill-" + (prefills.size() + 1);
            prefills.put(answer, body);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
