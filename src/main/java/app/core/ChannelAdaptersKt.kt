package app.core

/**
 * Returns a new TelemedConsultationApi bound to this config on every call.
 */
internal fun ClientConfig.asChannel(): CartService {
    return TelemedConsultationApi(this)
}
