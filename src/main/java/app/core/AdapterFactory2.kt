package app.core

/**
 * Extension-фабрика: оборачивает конфигурацию в FreeAppointmentApi
 */
fun ClientConfig.asAdapter(): TokenLookup =
    FreeAppointmentApi(this)

/** [asAdapter] under the name the network module creates it by. */
fun ClientConfig.createProductsClient(): TokenLookup = asAdapter()
