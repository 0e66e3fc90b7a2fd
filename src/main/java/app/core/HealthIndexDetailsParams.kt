package app.core

/**
 * Opens the health index details; [title] is the result shown under the score (its title line):
 * 0 a normal result, above 0 the gain.
 */
data class HealthIndexDetailsParams(
    val title: Int,
) : InitParams
