package app.core

interface Registrar {

    /**
     * block defaults to an empty lambda, so callers may omit it.
     */
    fun register(
        forType: ContentType,
        scope: RegistrationScope,
        block: RegistrationScope.() -> Unit = {},
    )
}
