package app.core

/**
 * A listener registered with the router; [dispose] takes it off before any result arrives.
 */
fun interface ResultRegistration {
    fun dispose()
}

internal class ResultRegistrationImpl(
    private val registry: ResultListenerRegistry,
    private val key: String,
) : ResultRegistration {
    override fun dispose() {
        registry.unregister(key)
    }
}
