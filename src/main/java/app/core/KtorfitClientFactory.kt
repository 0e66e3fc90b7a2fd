package app.core

/**
 * Создать клиент из Ktorfit
 */
public fun Ktorfit.createClient(): KtorfitClient {
    // Each call creates a new client wrapping this Ktorfit instance.
    return KtorfitClientImpl(this)
}
