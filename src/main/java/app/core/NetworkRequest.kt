/*
 * Value type grouping a request's URL, method, headers, optional body and extras.
 */
package app.core

data class NetworkRequest(
    val url: String,
    val method: String,
    val headers: NetworkHeaders,
    val body: Body?,
    val extras: Extras
)
