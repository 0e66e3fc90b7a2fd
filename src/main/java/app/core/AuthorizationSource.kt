package app.core

/** Keeps a value the auth API hands over (AuthRepository3.storeValue). */
interface AuthorizationSource {
    fun storeValue(value: String)
}
