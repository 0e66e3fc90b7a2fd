package app.core

/**
 * Returns a new PushTokenApi bound to this config on every call.
 */
internal fun ClientConfig.asFlow(): KtorfitGuestApi {
    return PushTokenApi(this)
}

/** [asFlow] under the name the network module creates it by. */
fun ClientConfig.createKtorfitGuestApi(): KtorfitGuestApi = asFlow()
