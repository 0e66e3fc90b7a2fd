package app.core

/**
 * Injects an object that the component graph did not create. register and inject are the same
 * step: the object is handed to the application's component, which fills its @Inject fields.
 */
fun interface DIRegistry {
    fun register(target: Any)

    fun inject(target: Any) = register(target)
}
