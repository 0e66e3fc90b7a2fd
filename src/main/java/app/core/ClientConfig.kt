/*
 * Holds a base URL, an HTTP client and an ordered list of adapter factories, and finds a call
 * adapter by asking the factories in turn. Builder fills in a default client when none is set and
 * always appends KtorfitAdapterFactory as the last factory.
 */
package app.core

import app.core.HttpClient

class ClientConfig(
    val baseUrl: String,
    val client: HttpClient,
    val plugins: List<AdapterFactory>
) {
    internal fun resolveNext(previous: AdapterFactory?, type: TypeData): CallAdapter2? {
        // indexOf gives -1 for a null or absent previous, so the search starts at 0; if previous
        // is at index 1, the search starts at 2.
        val startIndex = plugins.indexOf(previous) + 1
        return plugins.subList(startIndex, plugins.size).firstNotNullOfOrNull {
            it.createAdapter(type, this)
        }
    }

    class Builder {
        var baseUrl: String = ""
        private var client: HttpClient? = null
        /**
         * Being a set, this drops duplicate factories and keeps insertion order.
         */
        var plugins = mutableSetOf<AdapterFactory>()

        fun build(): ClientConfig {
            return ClientConfig(
                baseUrl = baseUrl,
                client = client ?: createHttpClientWithDefaults(),
                plugins = plugins.toList() + listOf(KtorfitAdapterFactory())
            )
        }

        fun client(client: HttpClient) = apply {
            this.client = client
        }
    }
}
