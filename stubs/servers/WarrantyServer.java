// Stand-in for the warranty web server: a small loopback HTTP server for the mobile login
// (POST warranty/mobilelogin.do, form login&password), registration (POST warranty/rest/customer.do,
// form username&password&localeCode) and password request (POST warranty/rest/requestpassword.do?email).
// It keeps the accounts registered with it; a wrong login is answered with the header
// "DW-Invalid-Credentials: true", the REST calls with {"result": "success" or an error code}.
// Started by the tests; warranty_base_url points at it.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarrantyServer {

    private final HttpServer server;
    /** Registered accounts: e-mail address to password. */
    public final Map<String, String> accounts = new HashMap<>();
    /** E-mail addresses a new password was sent to. */
    public final List<String> passwordRequests = new ArrayList<>();

    public WarrantyServer(String baseUrl) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : new String[] {query, form}) {
            if (part == null) {
                continue;
            }
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String method = exchange.getRequestMethod();
        int status = 200;
        String body;
        if (!"true".equals(exchange.getRequestHeaders().getFirst("CV-Mobile-Agent"))) {
            status = 403;
            body = "";
        } else if (path.equals("/warranty/mobilelogin.do") && method.equals("POST")) {
            String password = accounts.get(params.get("login"));
            if (password == null || !password.equals(params.get("password"))) {
                exchange.getResponseHeaders().add("DW-Invalid-Credentials", "true");
                body = "<html><body>Login failed</body></html>";
            } else {
                body = "<html><body>Warranty: " + params.get("login") + "</body></html>";
            }
        } else if (path.equals("/warranty/rest/customer.do") && method.equals("POST")) {
            body = "{\"result\":[\"" + register(params.get("username"), params.get("password"), params.get("localeCode")) + "\"]}";
        } else if (path.equals("/warranty/rest/requestpassword.do") && method.equals("POST")) {
            String email = params.get("email");
            String result = "not_authorized";
            if (email != null && accounts.containsKey(email)) {
                passwordRequests.add(email);
                result = "success";
            }
            body = "{\"result\":\"" + result + "\"}";
        } else {
            status = 404;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String register(String username, String password, String localeCode) {
        if (username == null || username.isEmpty()) {
            return "missing_username";
        } else if (password == null || password.isEmpty()) {
            return "missing_password";
        } else if (localeCode == null || localeCode.isEmpty()) {
            return "missing_localeCode";
        } else if (!username.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
            return "username_must_be_email_address";
        } else if (password.length() < 6) {
            return "password_must_be_at_least_6_digits";
        } else if (!localeCode.matches("[a-z]{2}_[A-Z]{2}")) {
            return "localeCode_format_must_be_xx_YY";
        } else if (accounts.containsKey(username)) {
            return "email_already_in_use";
        }
        accounts.put(username, password);
        return "success";
    }

    public void stop() {
        server.stop(0);
    }
}
