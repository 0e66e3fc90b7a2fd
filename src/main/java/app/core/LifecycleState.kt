package app.core

/**
 * The state of a habit tracking, as the server names it in [origin]. A tracking the user may
 * start is Allowed; once added it is Created, and Started while its days are being marked.
 */
enum class LifecycleState(val origin: String) {
    Allowed("allowed"),
    Created("created"),
    Started("started");

    companion object {
        /**
         * The state whose origin equals [value], ignoring case; any other value throws
         * IllegalArgumentException.
         */
        fun fromValue(value: String): LifecycleState =
            entries.firstOrNull { it.origin.equals(value, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown tracking state: $value")
    }
}

typealias HabitStatus = LifecycleState

typealias DoctorRequestState = LifecycleState
