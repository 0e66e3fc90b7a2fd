package app.core

import android.content.Context
import coil.request.ImageRequest

/**
 * Coil's image request under the short names the screens build it with:
 * `Hs0.a(context).c(url).a()` is `ImageRequest.Builder(context).data(url).build()`.
 */
object Hs0 {
    fun a(context: Context): Builder = Builder(ImageRequest.Builder(context))

    class Builder(private val builder: ImageRequest.Builder) {
        /** What the request loads (a URL, a file, a resource …). */
        fun c(data: Any?): Builder = apply { builder.data(data) }

        fun a(): ImageRequest = builder.build()
    }
}
