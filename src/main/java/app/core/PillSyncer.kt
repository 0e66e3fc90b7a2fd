package app.core

/**
 * Brings the pill box in line with the server; [sync] starts the work and returns at once.
 */
interface PillSyncer {
    fun sync()
}
