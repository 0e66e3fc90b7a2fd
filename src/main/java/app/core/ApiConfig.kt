package app.core

/**
 * Mutable process-wide settings. A change affects every later reader.
 */
object ApiConfig {
    var baseUrl: String = "https://stand.telemed.example/"
    var headers: Map<String, String> = emptyMap()
    var devUrl: String = "https://dev.shop.telemed.example"
}
