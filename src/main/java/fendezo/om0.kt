package fendezo

/**
 * ktor's HTTP headers interface under its shortened name, as [app.core.HttpHeaders] implements it.
 */
typealias om0 = io.ktor.http.Headers
