package app.core

/**
 * Wraps an HTTP method name. The companion holds seven shared constants and a parser that maps
 * text to them.
 */
data class HttpMethod(val value: String) {

    companion object {

        val GET = HttpMethod("GET")
        val POST = HttpMethod("POST")
        val PUT = HttpMethod("PUT")
        val PATCH = HttpMethod("PATCH")
        val DELETE = HttpMethod("DELETE")
        val HEAD = HttpMethod("HEAD")
        val OPTIONS = HttpMethod("OPTIONS")

        /**
         * Contains only the seven predefined methods. Custom names made by fromValue are not
         * added.
         */
        val allMethods = listOf(GET, POST, PUT, PATCH, DELETE, HEAD, OPTIONS)

        /**
         * Matching is exact and case-sensitive. For example, "GET" returns the shared GET
         * instance, while "get" returns a new HttpMethod("get"), which is not equal to GET.
         */
        fun fromValue(method: String): HttpMethod = when (method) {
            GET.value -> GET
            POST.value -> POST
            PUT.value -> PUT
            PATCH.value -> PATCH
            DELETE.value -> DELETE
            HEAD.value -> HEAD
            OPTIONS.value -> OPTIONS
            else -> HttpMethod(method)
        }
    }
}
