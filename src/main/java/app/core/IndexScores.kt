package app.core

/** The computed value of an index: the health index as a percentage, the stress index as a level. */
sealed interface IndexScores {
    data class Percent(val value: Int) : IndexScores

    data class Stress(val level: StressLevel) : IndexScores
}
