// Stand-in for the news banner server: a small loopback HTTP server that answers
// GET /metadata/{lang_COUNTRY}/android/newsbanner.json with the highest-priority news of its
// catalogue offered in that country, titled in that language, or 404 when there is none.
// Started by the tests; the app's news_base_url points at it.
package servers;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsServer {

    /** One news item: the countries it runs in, its titles by language, its priority and images. */
    public static class News {
        final List<String> countries;
        final Map<String, String> titles;
        final int priority;
        final String imagePath;

        public News(List<String> countries, Map<String, String> titles, int priority, String imagePath) {
            this.countries = countries;
            this.titles = titles;
            this.priority = priority;
            this.imagePath = imagePath;
        }
    }

    private static final Pattern PATH = Pattern.compile("/metadata/([a-z]{2})_([A-Z]{2})/android/newsbanner\\.json");

    private final HttpServer server;
    private final String baseUrl;
    private final List<News> catalogue;
    public int requests;

    public NewsServer(String baseUrl, List<News> catalogue) throws IOException {
        this.baseUrl = baseUrl;
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests++;
        Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
        News best = null;
        if ("GET".equals(exchange.getRequestMethod()) && m.matches()) {
            for (News news : catalogue) {
                if (news.countries.contains(m.group(2)) && (best == null || news.priority > best.priority)) {
                    best = news;
                }
            }
        }
        if (best == null) {
            send(exchange, 404, "{}");
            return;
        }
        String language = m.group(1);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("title", best.titles.containsKey(language) ? best.titles.get(language) : best.titles.get("en"));
        body.put("text", m.group(1) + "_" + m.group(2));
        body.put("signet", image(best.imagePath + "/signet.png"));
        body.put("background", image(best.imagePath + "/background.png"));
        body.put("priority", best.priority);
        send(exchange, 200, new Gson().toJson(body));
    }

    private Map<String, String> image(String path) {
        Map<String, String> image = new LinkedHashMap<>();
        image.put("url", URI.create(baseUrl).resolve(path).toString());
        return image;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        JsonResponse.send(exchange, status, body);
    }

    public void stop() {
        server.stop(0);
    }
}
