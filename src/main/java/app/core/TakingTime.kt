package app.core

import java.time.LocalTime

data class TakingTime(
    val id: Int,
    val time: LocalTime,
) {
    /** The time pickers' name for [time]. */
    val localTime: LocalTime get() = time

    companion object {
        /**
         * Shared default: id 1 at 09:00; immutable, so callers should use copy().
         */
        private val DEFAULT = TakingTime(1, LocalTime.of(9, 0))

        fun getDefault() = DEFAULT

        fun createDefault() = DEFAULT
    }
}

/** The course form's names for [TakingTime]. */
typealias OptionItem = TakingTime

typealias IntakeTime = TakingTime
