package app.core

/**
 * How long a drug course lasts: not set, a number of days, or a number of months (the backend
 * counts in days, a month as 30).
 */
sealed interface Duration : java.io.Serializable {
    object Undefined : Duration

    data class Days(val count: Int) : Duration

    data class DurationMonths(val count: Int) : Duration
}

/** The names DrugCourse and the course screens give [Duration]. */
typealias Duration2 = Duration

typealias CourseDuration = Duration
