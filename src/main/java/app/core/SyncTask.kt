package app.core

/** Brings one part of the app's data in line with the server ([ProposalSyncer]: the proposals). */
interface SyncTask {
    suspend fun sync()
}
