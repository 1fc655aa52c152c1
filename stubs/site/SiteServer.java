/*
 * Stands in for the news site's server (its JSON API and its web pages), which this build can't
 * have. Every answer is computed from a data file (site.json: posts, categories, pages) and a config
 * file, both read on each request. Listens on 127.0.0.1 only.
 *   GET /api/post?id=N&categories=1,2  one post; its swipe neighbours come from those categories
 *   GET /api/posts[?categories=1,2]    the posts, newest first
 *   GET /api/config                    the config file
 *   GET /api/url?url=U                 {"type","title","ID"} for a link of the site
 *   any other GET                      a small HTML page titled with its path
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteServer {
    private final HttpServer server;
    private final Path dataFile;
    private final Path configFile;

    private SiteServer(HttpServer server, Path dataFile, Path configFile) {
        this.server = server; this.dataFile = dataFile; this.configFile = configFile;
    }

    /** Port 0 takes a free port. */
    public static SiteServer start(int port, Path dataFile, Path configFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        SiteServer site = new SiteServer(http, dataFile, configFile);
        http.createContext("/", site::handle);
        http.start();
        return site;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    private String base() { return "http://127.0.0.1:" + port() + "/"; }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JSONObject data = new JSONObject(read(dataFile));
            String categories = query.getOrDefault("categories", "");
            switch (path) {
                case "/api/post": {
                    int id = Integer.parseInt(query.getOrDefault("id", ""));
                    List<JSONObject> list = inCategories(data.getJSONArray("posts"), categories, id);
                    for (JSONObject post : list) {
                        if (post.getInt("id") == id) {
                            send(exchange, 200, "application/json", out(post, list).toString());
                            return;
                        }
                    }
                    send(exchange, 404, "application/json", "{\"error\":\"no post " + id + "\"}");
                    return;
                }
                case "/api/posts": {
                    List<JSONObject> list = inCategories(data.getJSONArray("posts"), categories, -1);
                    JSONArray array = new JSONArray();
                    for (JSONObject post : list) array.put(out(post, list));
                    send(exchange, 200, "application/json", array.toString());
                    return;
                }
                case "/api/config":
                    send(exchange, 200, "application/json", read(configFile));
                    return;
                case "/api/url":
                    send(exchange, 200, "application/json", lookUp(data, query.getOrDefault("url", "")).toString());
                    return;
                default:
                    String title = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                    send(exchange, 200, "text/html", "<!DOCTYPE html><html><head><title>" + title
                            + "</title></head><body><h1>" + title + "</h1></body></html>");
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The posts in any of the comma-separated categories (all when none are named), plus keepId. */
    private static List<JSONObject> inCategories(JSONArray posts, String categories, int keepId) throws JSONException {
        List<String> wanted = new ArrayList<>();
        for (String c : categories.split(",")) if (!c.trim().isEmpty()) wanted.add(c.trim());
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            boolean match = wanted.isEmpty() || post.getInt("id") == keepId;
            JSONArray own = post.getJSONArray("categories");
            for (int j = 0; j < own.length() && !match; j++) match = wanted.contains(own.get(j).toString());
            if (match) list.add(post);
        }
        return list;
    }

    /** The post as the API gives it: absolute URLs, and its neighbours in the list (newest first). */
    private JSONObject out(JSONObject post, List<JSONObject> list) throws JSONException {
        int i = list.indexOf(post);
        JSONObject swipe = new JSONObject()
                .put("nextPostId", i > 0 ? list.get(i - 1).get("id") : JSONObject.NULL)
                .put("prevPostId", i + 1 < list.size() ? list.get(i + 1).get("id") : JSONObject.NULL);
        JSONArray images = new JSONArray();
        JSONArray own = post.getJSONArray("images");
        for (int j = 0; j < own.length(); j++) images.put(new JSONObject().put("url", base() + own.getString(j)));
        return new JSONObject().put("id", post.getInt("id")).put("title", post.getString("title"))
                .put("content", post.getString("content")).put("permalink", base() + post.getString("permalink"))
                .put("categories", post.getJSONArray("categories")).put("images", images).put("swipe", swipe);
    }

    /** Category link (category/slug or category/id), post (permalink or slug), page, else "unknown". */
    private static JSONObject lookUp(JSONObject data, String url) throws JSONException {
        String path = trim(URI.create(url.trim()).getPath());
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("category/")) {
            JSONArray categories = data.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                if (c.getString("slug").equals(last) || String.valueOf(c.getInt("id")).equals(last)) {
                    return answer("category", c.getString("name"), c.getInt("id"));
                }
            }
        }
        JSONArray posts = data.getJSONArray("posts");
        for (int i = 0; i < posts.length() && !path.isEmpty(); i++) {
            JSONObject p = posts.getJSONObject(i);
            String link = trim(p.getString("permalink"));
            if (link.equals(path) || link.substring(link.lastIndexOf('/') + 1).equals(path)) {
                return answer("post", p.getString("title"), p.getInt("id"));
            }
        }
        JSONArray pages = data.getJSONArray("pages");
        for (int i = 0; i < pages.length() && !path.isEmpty(); i++) {
            JSONObject p = pages.getJSONObject(i);
            if (trim(p.getString("permalink")).equals(path)) return answer("page", p.getString("title"), 0);
        }
        return answer("unknown", "", 0);
    }

    private static JSONObject answer(String type, String title, int id) throws JSONException {
        return new JSONObject().put("type", type).put("title", title).put("ID", id);
    }

    private static String trim(String path) {
        return path == null ? "" : path.replaceAll("^/+|/+$", "");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String read(Path file) throws IOException { return Files.readString(file); }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
