package app.core

/** A new session: the pill courses are synced for the signed-in user. */
class PillsAuthDelegate(private val pillSyncer: PillSyncer) : AuthDelegate {
    override suspend fun onAuthChanged() = pillSyncer.enqueueSync()
}
