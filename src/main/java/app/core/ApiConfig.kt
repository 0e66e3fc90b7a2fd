package app.core

/**
 * Mutable process-wide settings. A change affects every later reader.
 */
object ApiConfig {
    var baseUrl: String = "https://stand.telemed.example/"
        @JvmName("baseUrl") set
    var headers: Map<String, String> = emptyMap()
        @JvmName("headers") get
        @JvmName("headers") set
    var devUrl: String = "https://dev.shop.telemed.example"
        @JvmName("devUrl") set

    // The application sets these at its start, in this call form.
    fun setBaseUrl(url: String) { baseUrl = url }

    fun setHeaders(headers: Map<String, String>) { this.headers = headers }

    fun getHeaders(): Map<String, String> = headers

    fun setDevUrl(url: String) { devUrl = url }
}

/** The settings as the application names them when it fills them in. */
typealias ReporterService = ApiConfig

/** The settings as the Koin modules read them. */
typealias AppConfig = ApiConfig
