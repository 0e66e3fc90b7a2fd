package app.core

import java.time.LocalTime

data class TakingTime(
    val id: Int,
    val time: LocalTime,
) {
    companion object {
        /**
         * Shared default: id 1 at 09:00; immutable, so callers should use copy().
         */
        private val DEFAULT = TakingTime(1, LocalTime.of(9, 0))

        fun getDefault() = DEFAULT
    }
}
