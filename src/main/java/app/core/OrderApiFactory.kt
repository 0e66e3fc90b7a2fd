package app.core

/**
 * Each call wraps this config in a new OrderApiImpl.
 */
fun ClientConfig.wrap(): OrderApi = OrderApiImpl(this)

/** [wrap] under the name the network module creates it by. */
fun ClientConfig.createReportService(): OrderApi = wrap()
