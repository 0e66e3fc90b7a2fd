package fendezo

/**
 * ktor's string-values implementation under its shortened name, as [app.core.HttpHeaders] builds on
 * it: names with their lists of values, matched with or without case.
 */
typealias Dx1 = io.ktor.util.StringValuesImpl
