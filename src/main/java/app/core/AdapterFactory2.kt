package app.core

/**
 * Extension-фабрика: оборачивает конфигурацию в FreeAppointmentApi
 */
fun ClientConfig.asAdapter(): TokenLookup =
    FreeAppointmentApi(this)
