// Stand-in for the app hub server: a small loopback HTTP server that answers
// GET /apphub/{lang_COUNTRY}/pridalor.json with the apps of its catalogue offered in that country,
// named in that language. Started by the tests; the app's app_hub_base_url points at it.
package servers;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppHubServer {

    /** One app of the catalogue: its package, the countries it is offered in, names by language. */
    public static class CatalogueApp {
        final String packageName;
        final List<String> countries;
        final Map<String, String> names;
        final String iconPath;

        public CatalogueApp(String packageName, String iconPath, List<String> countries, Map<String, String> names) {
            this.packageName = packageName;
            this.iconPath = iconPath;
            this.countries = countries;
            this.names = names;
        }
    }

    private static final Pattern PATH = Pattern.compile("/apphub/([a-z]{2})_([A-Z]{2})/pridalor\\.json");

    private final HttpServer server;
    private final List<CatalogueApp> catalogue;
    public int requests;

    public AppHubServer(String baseUrl, List<CatalogueApp> catalogue) throws IOException {
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests++;
        Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
        if (!"GET".equals(exchange.getRequestMethod()) || !m.matches()) {
            send(exchange, 404, "{}");
            return;
        }
        String language = m.group(1);
        String country = m.group(2);
        List<Map<String, String>> apps = new ArrayList<>();
        for (CatalogueApp app : catalogue) {
            if (!app.countries.contains(country)) {
                continue;
            }
            String name = app.names.containsKey(language) ? app.names.get(language) : app.names.get("en");
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("appname", name);
            entry.put("subinfo", country);
            entry.put("androiddownload", app.packageName);
            entry.put("description", name + " (" + language + "_" + country + ")");
            entry.put("iconurl", app.iconPath);
            apps.add(entry);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("PridalorData", apps);
        send(exchange, 200, new Gson().toJson(body));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        JsonResponse.send(exchange, status, body);
    }

    public void stop() {
        server.stop(0);
    }
}
