package app.core

/** A page path the web screen takes over natively (with the query values it must carry), as its routes are keyed. */
typealias WebRoute = Route3
