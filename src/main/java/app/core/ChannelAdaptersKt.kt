package app.core

/**
 * Returns a new TelemedConsultationApi bound to this config on every call.
 */
internal fun ClientConfig.asChannel(): CartService {
    return TelemedConsultationApi(this)
}

/** [asChannel] under the name the network module creates it by. */
fun ClientConfig.createCartClient(): CartService = asChannel()
