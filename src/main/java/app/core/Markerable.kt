package app.core

/** A day's answer on a habit tracker. */
interface Markerable {
    enum class CalendarMark { Positive, Negative }
}
