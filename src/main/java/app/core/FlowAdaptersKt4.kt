package app.core

/**
 * Returns a new PushTokenApi bound to this config on every call.
 */
internal fun ClientConfig.asFlow(): KtorfitGuestApi {
    return PushTokenApi(this)
}
