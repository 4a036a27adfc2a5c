// Stand-in for the news banner server: a small loopback HTTP server that answers
// GET /metadata/{lang_COUNTRY}/android/newsbanner.json with the highest-priority news of its
// catalogue offered in that country, its title and banner text in that language, or 404 when there
// is none; and the signet.png (a red disc) and background.png (blue) that each news item names.
// Started by the tests; the app's news_base_url points at it.
package servers;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class NewsServer {

    /** One news item: the countries it runs in, its titles and banner texts by language, its priority and images. */
    public static class News {
        final List<String> countries;
        final Map<String, String> titles;
        final Map<String, String> texts;
        final int priority;
        final String imagePath;

        public News(List<String> countries, Map<String, String> titles, Map<String, String> texts, int priority, String imagePath) {
            this.countries = countries;
            this.titles = titles;
            this.texts = texts;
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
        String path = exchange.getRequestURI().getPath();
        for (News news : catalogue) {
            if (path.equals(news.imagePath + "/signet.png") || path.equals(news.imagePath + "/background.png")) {
                sendPng(exchange, path.endsWith("signet.png"));
                return;
            }
        }
        requests++;
        Matcher m = PATH.matcher(path);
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
        body.put("text", best.texts.containsKey(language) ? best.texts.get(language) : best.texts.get("en"));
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

    /** A small PNG: the signet a red disc on clear ground, the background plain blue. */
    private static void sendPng(HttpExchange exchange, boolean signet) throws IOException {
        BufferedImage image = new BufferedImage(signet ? 32 : 96, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(signet ? Color.RED : Color.BLUE);
        if (signet) {
            g.fillOval(0, 0, 32, 32);
        } else {
            g.fillRect(0, 0, 96, 32);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        JsonResponse.send(exchange, status, body);
    }

    public void stop() {
        server.stop(0);
    }
}
