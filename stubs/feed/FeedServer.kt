// Stand-in for the wallpaper feed server (data.example), which can't be had here: the JDK's own
// HTTP server on 127.0.0.1, answering from a folder with one subfolder per collection of images.
package feed

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLConnection

/**
 * Answers FEED_PATH with a JSON array of {url, name, collections}: one entry per image, named by
 * the file's stem, in the collection of its subfolder; serves each image at its url.
 */
class FeedServer(private val folder: File) {
    companion object {
        const val FEED_PATH = "/walls/trendy_plus"
    }

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"
    val url get() = base + FEED_PATH

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val file = File(folder, path)
        val body = when {
            path == FEED_PATH -> Gson().toJson(items()).toByteArray()
            file.isFile -> file.readBytes()
            else -> return exchange.sendResponseHeaders(404, -1)
        }
        val type = if (path == FEED_PATH) "application/json" else URLConnection.guessContentTypeFromName(file.name)
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun items() = folder.listFiles()!!.filter { it.isDirectory }.sorted().flatMap { collection ->
        collection.listFiles()!!.sorted().map {
            mapOf("url" to "$base/${collection.name}/${it.name}", "name" to it.nameWithoutExtension, "collections" to collection.name)
        }
    }
}
