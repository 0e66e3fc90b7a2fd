package app.core

/** The main screen's banner from the server. */
interface DataDomainRepository {
    /** The current banner, or null when there is none. */
    suspend fun getBanner(): Banner?
}
