package app.core

class CacheInterceptor(
    cache: ol?,
) : nw0 {
    override fun b(chain: nw0.a): ki1 {
        val call = chain.call()

        // Cached response selector.
        val cacheStrategy = Al.b(System.currentTimeMillis(), chain.request(), null).b()

        val strategyNetworkRequest = cacheStrategy.b()
        val strategyCacheResponse = cacheStrategy.a()

        // Falls back to x70.b when the call is not a Dd1, so the listener calls below always have
        // a receiver.
        val listener = (call as? Dd1)?.l() ?: x70.b

        if (strategyNetworkRequest == null && strategyCacheResponse == null) {
            // We're forbidden from using the network and the cache is insufficient.
            return ki1.a()
                .r(
                    chain.request(),
                ).p(d91.HTTP_1_1)
                .g(504)
                .m("Unsatisfiable Request (only-if-cached)").b(fV1.c)
                .s(-1L)
                .q(System.currentTimeMillis())
                .c().also { listener.z(call, it) }
        }
        // The case where both are null has already returned. So a null network request here means
        // the cached response exists, and the !! below cannot throw.
        if (strategyNetworkRequest == null) {
            // We don't need to make a network call, we're forced to use the cache.
            return strategyCacheResponse!!.I().d(stripBody(strategyCacheResponse)).c().also {
                listener.b(call, it)
            }
        }

        // When both exist, the cached candidate is reported before the network request is made.
        if (strategyCacheResponse != null) {
            listener.a(call, strategyCacheResponse)
        }

        val networkResponse = chain.a(strategyNetworkRequest)
        if (strategyCacheResponse != null) {
            if (networkResponse != null && networkResponse.n() == 304) {
                strategyCacheResponse.I().k(combineHeaders(strategyCacheResponse.z(), networkResponse.z())).s(networkResponse.T()).q(networkResponse.Q()).d(stripBody(strategyCacheResponse)).n(stripBody(networkResponse)).c()
                networkResponse.c()!!.close()
                // No cache is held here to update, so this path always fails.
                null!!
            } else {
                strategyCacheResponse.c()?.let { fV1.m(it) }
            }
        }
        // Both attached responses go through stripBody, so only the outer response keeps a body. A
        // null cache response stays null.
        val response = networkResponse!!.I().d(stripBody(strategyCacheResponse)).n(stripBody(networkResponse)).c()
        return response
    }

    companion object CacheHeaderUtils {
        /**
         * Merges cached headers with those of the network response.
         */
        private fun combineHeaders(cachedHeaders: pm0, network: pm0): pm0 {
            // Example: cached "Warning: 110 x", "ETag: a" and "Content-Type: text/html", with
            // network "ETag: b" and "Connection: close", give "Content-Type: text/html" and "ETag:
            // b".
            val result = pm0.a()
            for (i in 0 until cachedHeaders.size) {
                val fieldName = cachedHeaders.c(i)
                val value = cachedHeaders.h(i)
                // Only the first character is checked, so any 1xx warning is dropped and 2xx
                // warnings are kept.
                if ("Warning".equals(fieldName, ignoreCase = true) && value.startsWith("1")) {
                    continue // Drop all warning-codes 1xx.
                }
                // Content headers always come from the cache, even when the network sends them.
                // Cached hop-by-hop headers are kept.
                if (!isContentHeader(fieldName) && isEndToEndHeader(fieldName) && network.a(fieldName) != null) {
                    continue // Ignore cached values if a network response exists.
                }
                result.d(fieldName, value)
            }

            for (i in 0 until network.size) {
                val fieldName = network.c(i)
                // Network hop-by-hop and content headers are never copied.
                if (!isContentHeader(fieldName) && isEndToEndHeader(fieldName)) {
                    result.d(fieldName, network.h(i))
                }
            }

            return result.f()
        }

        private fun isContentHeader(fieldName: String): Boolean =
            "Content-Length".equals(fieldName, ignoreCase = true) ||
                "Content-Encoding".equals(fieldName, ignoreCase = true) ||
                "Content-Type".equals(fieldName, ignoreCase = true)

        /** Returns true if [fieldName] is an end-to-end HTTP header. */
        private fun isEndToEndHeader(fieldName: String): Boolean {
            // All comparisons ignore case.
            return !"Connection".equals(fieldName, ignoreCase = true) &&
                !"Keep-Alive".equals(fieldName, ignoreCase = true) &&
                !"Proxy-Authenticate".equals(fieldName, ignoreCase = true) &&
                !"Proxy-Authorization".equals(fieldName, ignoreCase = true) &&
                !"TE".equals(fieldName, ignoreCase = true) &&
                !"Trailers".equals(fieldName, ignoreCase = true) &&
                !"Transfer-Encoding".equals(fieldName, ignoreCase = true) &&
                !"Upgrade".equals(fieldName, ignoreCase = true)
        }

        /** Returns the response without its body, or the response itself if it has none. */
        private fun stripBody(response: ki1?): ki1? = response?.takeIf { it.c() != null }?.run { I().b(null).c() } ?: response
    }
}
