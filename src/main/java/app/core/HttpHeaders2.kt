/*
 * Exposes a header map as Ktor Headers with case-insensitive name lookups.
 */
package app.core

import io.ktor.http.Headers
import io.ktor.util.StringValuesImpl

public class HttpHeaders(values: Map<String, List<String>>) : StringValuesImpl(true, values), Headers {

    override fun toString(): String = "Headers ${entries()}"
}
