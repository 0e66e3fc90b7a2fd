package app.core

fun ClientConfig.asSource(): OrderService {
    // Each call wraps this config in a new SupportTaskClient.
    return SupportTaskClient(this)
}

/** [asSource] under the name the network module creates it by. */
fun ClientConfig.createOrderClient(): OrderService = asSource()
