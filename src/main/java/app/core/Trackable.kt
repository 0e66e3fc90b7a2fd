package app.core

/**
 * A screen opened from a web page's route that takes the query parameters of the link that opened
 * it (the web screen hands them over through [submitData] before opening it).
 */
interface Trackable {
    val queryParameters: Map<String, Any?>

    fun submitData(params: Map<String, Any?>)
}
