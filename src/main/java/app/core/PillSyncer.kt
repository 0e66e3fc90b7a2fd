package app.core

/**
 * Brings the pill box in line with the server; the work is queued and [sync] returns at once.
 */
interface PillSyncer {
    fun enqueueSync()

    fun sync() = enqueueSync()
}
