package app.core

/** A host activity that reloads what it shows once the sign-in flow it hosted is closed. */
interface Refreshable2 {
    fun refresh()
}
