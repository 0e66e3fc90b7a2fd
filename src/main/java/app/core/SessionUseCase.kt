package app.core

/** A step run for a new session ([AccountSessionUseCase]: the account is loaded again). */
interface SessionUseCase {
    suspend fun run()
}
