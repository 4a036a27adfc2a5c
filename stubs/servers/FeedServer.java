// Stand-in for the servers behind the social feed screens: one small loopback HTTP server that plays
// - the Facebook feed page: GET /boschFeed.html?locale=xx_YY&fields=...[&until=s]&limit=n answers
//   {"data": [...]} with its posts of that locale created before until, newest first, at most n
//   (the last limit given), each with the fields asked for; a path other than the feed page is 404;
// - the YouTube Data API v3 under /youtube/v3/ (a key is required, else 403): channels gives the
//   uploads playlist of the channel named by forUsername or id, playlistItems a page of its video
//   ids (maxResults, pageToken, nextPageToken), videos the parts asked for of the ids given;
// - the Facebook Graph API under /graph/ (an access_token is required, else 401): POST {post}/likes
//   counts a like of a known post, POST me/feed adds a post to the user's feed, GET me names the user.
// Started by the tests; the app's base_url, youtube_api_url and facebook_graph_url point at it.
package servers;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedServer {

    /** A post of a country's Facebook page. */
    public static class Post {
        final String locale, id, type, message, link;
        final long createdSeconds;
        int likes;
        final int comments;

        public Post(String locale, String id, String type, String message, String link, long createdSeconds, int likes, int comments) {
            this.locale = locale;
            this.id = id;
            this.type = type;
            this.message = message;
            this.link = link;
            this.createdSeconds = createdSeconds;
            this.likes = likes;
            this.comments = comments;
        }
    }

    /** A video uploaded to a YouTube channel (its user name or channel id). */
    public static class Video {
        final String channel, id, title, description, publishedAt;
        final int views, likes;

        public Video(String channel, String id, String title, String description, String publishedAt, int views, int likes) {
            this.channel = channel;
            this.id = id;
            this.title = title;
            this.description = description;
            this.publishedAt = publishedAt;
            this.views = views;
            this.likes = likes;
        }
    }

    private final HttpServer server;
    private final String baseUrl;
    private final List<Post> posts;
    private final List<Video> videos;
    /** What the users shared to their feeds, as "message link". */
    public final List<String> shared = new ArrayList<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public FeedServer(String baseUrl, List<Post> posts, List<Video> videos) throws IOException {
        this.baseUrl = baseUrl;
        this.posts = posts;
        this.videos = videos;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, List<String>> query = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                query.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
        }
        if (path.equals("/boschFeed.html")) {
            facebookFeed(exchange, query);
        } else if (path.startsWith("/youtube/v3/")) {
            if (last(query, "key") == null) {
                send(exchange, 403, error("The request is missing a valid API key."));
            } else {
                youtube(exchange, path.substring("/youtube/v3/".length()), query);
            }
        } else if (path.startsWith("/graph/")) {
            if (last(query, "access_token") == null) {
                send(exchange, 401, error("An active access token must be used."));
            } else {
                graph(exchange, exchange.getRequestMethod(), path.substring("/graph/".length()), query);
            }
        } else {
            send(exchange, 404, error("Not found"));
        }
    }

    private void facebookFeed(HttpExchange exchange, Map<String, List<String>> query) throws IOException {
        String locale = last(query, "locale");
        String until = last(query, "until");
        String limit = last(query, "limit");
        List<String> fields = new ArrayList<>();
        for (String field : String.valueOf(last(query, "fields")).split(",(?![^(]*\\))")) {
            // Only the name before a dot is kept, so likes alone still gets the summary; the Graph
            // API sends it only for likes.summary(true).
            fields.add(field.split("\\.")[0]);
        }
        List<Post> page = new ArrayList<>();
        for (Post post : posts) {
            // until is read as seconds only; the Graph API also takes date strings for it.
            if (post.locale.equals(locale) && (until == null || post.createdSeconds < Long.parseLong(until))) {
                page.add(post);
            }
        }
        page.sort((a, b) -> Long.compare(b.createdSeconds, a.createdSeconds));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Post post : page.subList(0, Math.min(page.size(), limit == null ? 25 : Integer.parseInt(limit)))) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", post.id);
            json.put("created_time", time(post.createdSeconds));
            Map<String, Object> all = new LinkedHashMap<>();
            all.put("type", post.type);
            all.put("message", post.message);
            all.put("link", post.link);
            all.put("object_id", post.type.equals("photo") || post.type.equals("video") ? post.id.split("_")[1] : null);
            all.put("picture", post.type.equals("photo") || post.type.equals("video") ? baseUrl + "img/" + post.id + "_s.jpg" : null);
            all.put("source", post.type.equals("video") ? baseUrl + "video/" + post.id + ".mp4" : null);
            all.put("comments", summary(post.comments));
            all.put("likes", summary(post.likes));
            for (String field : fields) {
                if (all.get(field) != null) {
                    json.put(field, all.get(field));
                }
            }
            data.add(json);
        }
        // No paging object is sent; the Graph API adds one with next and previous links.
        send(exchange, 200, new Gson().toJson(Map.of("data", data)));
    }

    private void youtube(HttpExchange exchange, String method, Map<String, List<String>> query) throws IOException {
        List<Map<String, Object>> items = new ArrayList<>();
        Map<String, Object> body = new LinkedHashMap<>();
        // part is not read here and no kind or etag is sent; the YouTube API requires part and
        // answers only the parts named.
        if (method.equals("channels")) {
            String channel = last(query, "forUsername") != null ? last(query, "forUsername") : last(query, "id");
            for (Video video : videos) {
                if (video.channel.equals(channel)) {
                    // The playlist is UU before the given name and id echoes that name; YouTube
                    // answers a channel id starting UC, whose uploads playlist swaps UC for UU.
                    items.add(Map.of("id", channel, "contentDetails", Map.of("relatedPlaylists", Map.of("uploads", "UU" + channel))));
                    break;
                }
            }
        } else if (method.equals("playlistItems")) {
            List<Video> uploads = new ArrayList<>();
            for (Video video : videos) {
                if (("UU" + video.channel).equals(last(query, "playlistId"))) {
                    uploads.add(video);
                }
            }
            // A token here is page plus the start index, e.g. page5 for the sixth upload; YouTube
            // tokens are opaque. maxResults has no default here, where YouTube takes 5.
            int from = last(query, "pageToken") == null ? 0 : Integer.parseInt(last(query, "pageToken").substring("page".length()));
            int to = Math.min(uploads.size(), from + Integer.parseInt(last(query, "maxResults")));
            for (Video video : uploads.subList(Math.min(from, to), to)) {
                items.add(Map.of("snippet", Map.of("title", video.title, "resourceId", Map.of("kind", "youtube#video", "videoId", video.id))));
            }
            if (to < uploads.size()) {
                body.put("nextPageToken", "page" + to);
            }
        } else if (method.equals("videos")) {
            List<String> parts = Arrays.asList(last(query, "part").split(","));
            for (String id : last(query, "id").split(",")) {
                for (Video video : videos) {
                    if (video.id.equals(id)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", id);
                        if (parts.contains("snippet")) {
                            item.put("snippet", Map.of("publishedAt", video.publishedAt, "title", video.title, "description", video.description,
                                    "thumbnails", Map.of("high", Map.of("url", baseUrl + "img/" + id + ".jpg"))));
                        }
                        if (parts.contains("statistics")) {
                            item.put("statistics", Map.of("viewCount", String.valueOf(video.views), "likeCount", String.valueOf(video.likes)));
                        }
                        items.add(item);
                    }
                }
            }
        } else {
            send(exchange, 404, error("Not found"));
            return;
        }
        body.put("items", items);
        send(exchange, 200, new Gson().toJson(body));
    }

    private void graph(HttpExchange exchange, String method, String path, Map<String, List<String>> query) throws IOException {
        // The user is named by the token's hashCode in hex, so equal tokens are one user; Graph
        // API ids are numeric.
        String user = "user-" + Integer.toHexString(last(query, "access_token").hashCode());
        // Only id is answered; the Graph API also gives name for me by default.
        if (method.equals("GET") && path.equals("me")) {
            send(exchange, 200, new Gson().toJson(Map.of("id", user)));
        } else if (method.equals("POST") && path.equals("me/feed") && last(query, "link") != null) {
            shared.add(last(query, "message") + " " + last(query, "link"));
            send(exchange, 200, new Gson().toJson(Map.of("id", user + "_" + shared.size())));
        } else if (method.equals("POST") && path.endsWith("/likes")) {
            String id = path.substring(0, path.length() - "/likes".length());
            for (Post post : posts) {
                if (post.id.equals(id) || post.id.endsWith("_" + id)) {
                    post.likes++;
                    send(exchange, 200, new Gson().toJson(Map.of("success", true)));
                    return;
                }
            }
            send(exchange, 400, error("Unsupported post request."));
        } else {
            send(exchange, 400, error("Unsupported " + method.toLowerCase() + " request."));
        }
    }

    private static Map<String, Object> summary(int count) {
        return Map.of("data", new ArrayList<>(), "summary", Map.of("total_count", count));
    }

    private static String time(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(seconds * 1000));
    }

    /**
     * Errors carry only a message; Graph API errors also give type and code, and YouTube errors
     * code and an errors list.
     */
    private static String error(String message) {
        return new Gson().toJson(Map.of("error", Map.of("message", message)));
    }

    private static Map<String, List<String>> parse(String query) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                        .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** The last value given for a parameter, or null. */
    private static String last(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(values.size() - 1);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        JsonResponse.send(exchange, status, body);
    }

    public void stop() {
        server.stop(0);
    }
}
