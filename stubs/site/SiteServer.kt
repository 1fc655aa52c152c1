// Stands in for the news site's server, which this build can't have. Answers come from a data file
// (site.json) and a config file, read on each request, on 127.0.0.1:
//   /api/post?id=N&categories=1,2  one post; its swipe neighbours come from those categories
//   /api/posts[?categories=1,2]    the posts, newest first
//   /api/config                    the config file
//   /api/url?url=U                 {"type","title","ID"} for a link of the site
//   any other path                 a small HTML page titled with its path
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.nio.file.Files
import java.nio.file.Path
import org.json.JSONArray
import org.json.JSONObject

class SiteServer private constructor(private val server: HttpServer) {

    fun port() = server.address.port

    fun stop() = server.stop(0)

    private fun base() = "http://127.0.0.1:${port()}/"

    private fun handle(exchange: HttpExchange, dataFile: Path, configFile: Path) {
        try {
            val path = exchange.requestURI.path
            val query = query(exchange.requestURI.rawQuery)
            val data = JSONObject(Files.readString(dataFile))
            val categories = query["categories"] ?: ""
            when (path) {
                "/api/post" -> {
                    val id = (query["id"] ?: "").toInt()
                    val list = inCategories(data.getJSONArray("posts"), categories, id)
                    val post = list.firstOrNull { it.getInt("id") == id }
                    if (post != null) {
                        send(exchange, 200, "application/json", out(post, list).toString())
                    } else {
                        send(exchange, 404, "application/json", "{\"error\":\"no post $id\"}")
                    }
                }
                "/api/posts" -> {
                    val list = inCategories(data.getJSONArray("posts"), categories, -1)
                    val array = JSONArray()
                    for (post in list) array.put(out(post, list))
                    send(exchange, 200, "application/json", array.toString())
                }
                "/api/config" -> send(exchange, 200, "application/json", Files.readString(configFile))
                "/api/url" -> send(exchange, 200, "application/json", lookUp(data, query["url"] ?: "").toString())
                else -> {
                    val title = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    send(exchange, 200, "text/html",
                        "<!DOCTYPE html><html><head><title>$title</title></head><body><h1>$title</h1></body></html>")
                }
            }
        } catch (e: Exception) {
            // A failed read or write is not answered.
            if (e is IOException) throw e
            send(exchange, 500, "text/plain", e.toString())
        }
    }

    private fun out(post: JSONObject, list: List<JSONObject>): JSONObject {
        val i = list.indexOf(post)
        val swipe = JSONObject()
            .put("nextPostId", if (i > 0) list[i - 1].get("id") else JSONObject.NULL)
            .put("prevPostId", if (i + 1 < list.size) list[i + 1].get("id") else JSONObject.NULL)
        val images = JSONArray()
        val own = post.getJSONArray("images")
        for (j in 0 until own.length()) images.put(JSONObject().put("url", base() + own.getString(j)))
        return JSONObject().put("id", post.getInt("id")).put("title", post.getString("title"))
            .put("content", post.getString("content")).put("permalink", base() + post.getString("permalink"))
            .put("categories", post.getJSONArray("categories")).put("images", images).put("swipe", swipe)
    }

    companion object {
        fun start(port: Int, dataFile: Path, configFile: Path): SiteServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val site = SiteServer(http)
            http.createContext("/") { site.handle(it, dataFile, configFile) }
            http.start()
            return site
        }

        // All posts when no category is named; keepId is kept in any case.
        private fun inCategories(posts: JSONArray, categories: String, keepId: Int): List<JSONObject> {
            val wanted = categories.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            return (0 until posts.length()).map { posts.getJSONObject(it) }.filter { post ->
                val match = wanted.isEmpty() || post.getInt("id") == keepId
                val own = post.getJSONArray("categories")
                match || (0 until own.length()).any { wanted.contains(own.get(it).toString()) }
            }
        }

        private fun lookUp(data: JSONObject, url: String): JSONObject {
            val path = trim(URI.create(url.trim()).path)
            val last = path.substring(path.lastIndexOf('/') + 1)
            if (path.startsWith("category/")) {
                val categories = data.getJSONArray("categories")
                for (i in 0 until categories.length()) {
                    val c = categories.getJSONObject(i)
                    if (c.getString("slug") == last || c.getInt("id").toString() == last) {
                        return answer("category", c.getString("name"), c.getInt("id"))
                    }
                }
            }
            val posts = data.getJSONArray("posts")
            if (path.isNotEmpty()) for (i in 0 until posts.length()) {
                val p = posts.getJSONObject(i)
                val link = trim(p.getString("permalink"))
                if (link == path || link.substring(link.lastIndexOf('/') + 1) == path) {
                    return answer("post", p.getString("title"), p.getInt("id"))
                }
            }
            val pages = data.getJSONArray("pages")
            if (path.isNotEmpty()) for (i in 0 until pages.length()) {
                val p = pages.getJSONObject(i)
                if (trim(p.getString("permalink")) == path) return answer("page", p.getString("title"), 0)
            }
            return answer("unknown", "", 0)
        }

        private fun answer(type: String, title: String, id: Int) = JSONObject().put("type", type).put("title", title).put("ID", id)

        private fun trim(path: String?) = path?.replace(Regex("^/+|/+$"), "") ?: ""

        private fun query(raw: String?): Map<String, String> {
            val map = HashMap<String, String>()
            for (pair in raw?.split("&").orEmpty()) {
                val eq = pair.indexOf('=')
                if (eq > 0) map[pair.substring(0, eq)] = URLDecoder.decode(pair.substring(eq + 1), Charsets.UTF_8)
            }
            return map
        }

        private fun send(exchange: HttpExchange, status: Int, type: String, body: String) {
            val bytes = body.toByteArray()
            exchange.responseHeaders.set("Content-Type", "$type; charset=utf-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }
}
