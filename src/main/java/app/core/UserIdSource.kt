package app.core

/** The signed-in user's id. */
interface UserIdSource {
    fun userId(): String
}
