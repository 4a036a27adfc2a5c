// Stand-in for the push backend: a small loopback HTTP server for
// GET /rest/{register|unregister}/android/{projectKey}[/channel]?deviceId=..[&category=value].
// It keeps the devices of the project keys it serves and their channels, and answers "true" or
// "false" as the backend does. Started by the tests; push_notifications_backend_url points at it.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushBackendServer {

    private static final Pattern PATH = Pattern.compile("/+rest/(register|unregister)/android/([^/]+)(/channel)?");

    private final HttpServer server;
    private final String projectKey;
    /** Registered device ids, each with its channels ("locale=de_DE"). */
    public final Map<String, Set<String>> devices = new HashMap<>();

    public PushBackendServer(String baseUrl, String projectKey) throws IOException {
        this.projectKey = projectKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        String deviceId = params.remove("deviceId");
        boolean ok = false;
        if (m.matches() && projectKey.equals(m.group(2)) && deviceId != null) {
            boolean register = "register".equals(m.group(1));
            if (m.group(3) == null) {
                if (register) {
                    devices.putIfAbsent(deviceId, new HashSet<>());
                    ok = true;
                } else {
                    ok = devices.remove(deviceId) != null;
                }
            } else if (devices.containsKey(deviceId) && params.size() == 1) {
                Map.Entry<String, String> channel = params.entrySet().iterator().next();
                String name = channel.getKey() + "=" + channel.getValue();
                if (register) {
                    devices.get(deviceId).add(name);
                    ok = true;
                } else {
                    ok = devices.get(deviceId).remove(name);
                }
            }
        }
        byte[] body = String.valueOf(ok).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(m.matches() ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
