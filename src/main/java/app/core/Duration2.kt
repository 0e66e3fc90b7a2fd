package app.core

/**
 * How long a drug course lasts: not set, a number of days, or a number of months (the backend
 * counts in days, a month as 30).
 */
sealed interface Duration2 : java.io.Serializable {
    object Undefined : Duration2

    data class Days(val count: Int) : Duration2

    data class DurationMonths(val count: Int) : Duration2
}

/** The names the course screens and the mapper give [Duration2]. */
typealias Duration = Duration2

typealias CourseDuration = Duration2
