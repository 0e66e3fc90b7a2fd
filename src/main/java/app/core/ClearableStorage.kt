package app.core

/** A store that can forget everything it holds (at sign-out, or when its key is gone). */
interface ClearableStorage {
    fun clearAll()
}
