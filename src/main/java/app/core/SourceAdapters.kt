package app.core

fun ClientConfig.asSource(): OrderService {
    // Each call wraps this config in a new SupportTaskClient.
    return SupportTaskClient(this)
}
