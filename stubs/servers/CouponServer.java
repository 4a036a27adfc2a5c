// Stand-in for the coupon server: a small loopback HTTP server. GET .../getcoupons?localeCode=xx_YY
// answers the coupons of its catalogue offered in that locale; POST .../sendcoupon takes a coupon
// package and answers 200 only when it names an offered coupon of its locale, a purchase date, an
// image and a user, else 400. GET .../rest/dealers?search=x answers the dealers whose name, zip or
// city contains x. Started by the tests; the app's base_coupon_url points at it.
package servers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CouponServer {

    private final HttpServer server;
    /** Coupons by locale code; each coupon is its JSON fields. */
    private final Map<String, List<Map<String, Object>>> catalogue;
    /** Dealers the dealer search looks through; each dealer is its JSON fields. */
    public final List<Map<String, Object>> dealers = new ArrayList<>();
    /** The packages accepted so far. */
    public final List<JsonObject> redeemed = new ArrayList<>();

    public CouponServer(String baseUrl, Map<String, List<Map<String, Object>>> catalogue) throws IOException {
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path.endsWith("/rest/getcoupons")) {
            String query = exchange.getRequestURI().getQuery();
            String locale = query != null && query.startsWith("localeCode=") ? query.substring(11) : "";
            List<Map<String, Object>> coupons = catalogue.get(locale);
            send(exchange, 200, new Gson().toJson(coupons != null ? coupons : new ArrayList<>()));
        } else if ("GET".equals(exchange.getRequestMethod()) && path.endsWith("/rest/dealers")) {
            String query = exchange.getRequestURI().getQuery();
            String search = query != null && query.startsWith("search=") ? query.substring(7).toLowerCase() : "";
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> dealer : dealers) {
                String text = dealer.get("dealer_name") + " " + dealer.get("address_zip") + " " + dealer.get("address_city");
                if (text.toLowerCase().contains(search)) {
                    found.add(dealer);
                }
            }
            send(exchange, 200, new Gson().toJson(found));
        } else if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/rest/sendcoupon")) {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonObject pack;
            try {
                pack = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, "{\"error\":\"no json\"}");
                return;
            }
            String error = check(pack);
            if (error != null) {
                send(exchange, 400, "{\"error\":\"" + error + "\"}");
                return;
            }
            redeemed.add(pack);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", "ok");
            answer.put("coupon-id", pack.get("coupon-id").getAsString());
            send(exchange, 200, new Gson().toJson(answer));
        } else {
            send(exchange, 404, "{}");
        }
    }

    private String check(JsonObject pack) {
        String locale = pack.has("localeCode") ? pack.get("localeCode").getAsString() : "";
        String id = pack.has("coupon-id") ? pack.get("coupon-id").getAsString() : null;
        boolean offered = false;
        for (Map<String, Object> coupon : catalogue.getOrDefault(locale, new ArrayList<>())) {
            offered |= coupon.get("id").equals(id);
        }
        if (!offered) {
            return "unknown coupon";
        }
        if (!pack.has("date") || !pack.has("image") || pack.get("image").getAsString().isEmpty()) {
            return "date and image required";
        }
        if (!pack.has("user") || !pack.get("user").isJsonObject()) {
            return "user required";
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        JsonResponse.send(exchange, status, body);
    }

    public void stop() {
        server.stop(0);
    }
}
