// File routes of the backend stand-in (see BackendStub.kt): an uploaded file (a multipart form's
// file part, as the app sends an avatar) is kept in memory under a new id, with its name and type,
// and served back; the pictures the data names are served as placeholders.
package stub.server

import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

class StoredFile(val id: String, val fileName: String, val contentType: String, val bytes: ByteArray)

private val storedFiles = WeakHashMap<StubState, ConcurrentHashMap<String, StoredFile>>()

/** The uploaded files by id. */
val StubState.files: ConcurrentHashMap<String, StoredFile>
    get() = synchronized(storedFiles) { storedFiles.getOrPut(this) { ConcurrentHashMap() } }

object FileRoutes {

    fun register(stub: BackendStub) {
        stub.route("POST", "/api/renfiles/v1/file") { call ->
            call.user()
            val boundary = call.headers["content-type"].orEmpty().substringAfter("boundary=", "").trim('"')
            // ISO-8859-1 keeps every byte as one char, so the file's bytes survive the split.
            val part = String(call.bytes, Charsets.ISO_8859_1).split("--$boundary")
                .firstOrNull { "filename=" in it.substringBefore("\r\n\r\n") }
                ?: throw StubError(400, "No file part")
            val head = part.substringBefore("\r\n\r\n")
            val file = StoredFile(
                id = UUID.randomUUID().toString(),
                fileName = head.substringAfter("filename=\"").substringBefore('"'),
                contentType = Regex("(?i)content-type: *([^\r\n]+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream",
                bytes = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1),
            )
            stub.state.files[file.id] = file
            Reply.json(describe(file))
        }
        // A stored file's description (a chat's file message asks for its size).
        stub.route("GET", "/api/renfiles/v1/file/{id}/info") { call ->
            Reply.json(describe(stub.state.files[call.params["id"]] ?: throw StubError(404, "No such file")))
        }
        // The file itself (an avatar shown at any scale is the same picture here).
        stub.route("GET", "/api/renfiles/v1/file/{id}") { call ->
            val file = stub.state.files[call.params["id"]] ?: throw StubError(404, "No such file")
            Reply(200, contentType = file.contentType, raw = file.bytes)
        }
        // The pictures data.json names (the medkits', trackers', popular questions', meditations'),
        // under the host or its /api base as the screens join them, and the countries' flags: each a
        // plain placeholder, one solid colour a name; a picture no data names is 404.
        for (base in listOf("", "/api")) {
            stub.route("GET", "$base/media/{kind}/{file}.png") { call ->
                val path = "/media/${call.params["kind"]}/${call.params["file"]}.png"
                if ("\"$path\"" !in stub.state.seed.toString()) throw StubError(404, "No such picture")
                Reply(200, contentType = "image/png", raw = placeholder(path))
            }
        }
        stub.route("GET", "/api/flags/{file}.png") { call ->
            val path = "/flags/${call.params["file"]}.png"
            val flags = stub.state.signIn.countries().map { it.asJsonObject }
                .flatMap { c -> listOf("flagUrl", "flagUrlX2", "flagUrlX3").map { c.get(it)?.asString } }
            if (path !in flags) throw StubError(404, "No such flag")
            Reply(200, contentType = "image/png", raw = placeholder(path))
        }
    }

    /**
     * A 64-pixel square PNG: one colour, its hue from [name], below a clear top third, so a caption
     * that a screen lays over a picture's top (a medkit's two-line name) stays readable.
     */
    private fun placeholder(name: String): ByteArray {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB)
        val colour = Color.HSBtoRGB((name.hashCode() and 0xff) / 255f, 0.45f, 0.85f)
        for (x in 0 until 64) for (y in 22 until 64) image.setRGB(x, y, colour)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun describe(file: StoredFile) = JsonObject().apply {
        addProperty("fileId", file.id)
        addProperty("fileName", file.fileName)
        addProperty("contentType", file.contentType)
        addProperty("fileSize", file.bytes.size)
        addProperty("isPicture", file.contentType.startsWith("image/"))
    }
}
