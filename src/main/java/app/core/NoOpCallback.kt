package app.core

/**
 * Being an object, one shared instance serves every call site.
 */
object NoOpCallback {
    // Always yields null, whatever the item
    operator fun invoke(o: Any?): Any? = null
}
