package com.core.team.pills.api.model

/**
 * A cyclic schedule: so many days of taking, then so many days of pause. [title] is how the
 * screens show it, e.g. "21/7".
 */
enum class Cycle(val title: String) {
    Cycle_21_7("21/7"),
    Cycle_24_4("24/4"),
}
