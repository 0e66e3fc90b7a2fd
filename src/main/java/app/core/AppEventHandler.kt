package app.core

/**
 * Takes the objects that reach the application from outside the component graph (serializable
 * navigators and routes that come back from a saved state) and hands each to the application's
 * component by its type, which injects it.
 */
interface AppEventHandler {
    fun dispatchEvent(event: Any)
}
