package app.core

/**
 * Receives a result sent through the router under the key it was registered for.
 */
fun interface ActionListener {
    fun onResult(data: Any)
}
