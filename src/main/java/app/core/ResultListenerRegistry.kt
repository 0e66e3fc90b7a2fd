/*
 * Keeps one listener per key and delivers each result once.
 */
package app.core

class ResultListenerRegistry {

    private val listeners = mutableMapOf<String, ActionListener>()

    fun register(key: String, listener: ActionListener): ResultRegistration {
        // Registering a key again replaces the earlier listener.
        listeners[key] = listener
        return ResultRegistrationImpl(registry = this, key = key)
    }

    fun dispatchResult(key: String, data: Any) {
        // The listener is removed before it is called, so a second dispatch for the same key does
        // nothing.
        val listener = listeners.remove(key) ?: return
        listener.onResult(data)
    }

    fun unregister(key: String) {
        listeners.remove(key)
    }
}
