package app.core

/**
 * Each call wraps this config in a new OrderApiImpl.
 */
fun ClientConfig.wrap(): OrderApi = OrderApiImpl(this)
