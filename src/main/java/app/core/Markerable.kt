package app.core

/** A day's answer on a habit tracker; Unknown while the day is not answered. */
interface Markerable {
    enum class CalendarMark { Positive, Negative, Unknown }
}
