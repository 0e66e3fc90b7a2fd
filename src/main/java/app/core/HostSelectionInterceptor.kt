package app.core

/**
 * Sends the OkHttp client's requests to the host that [HostManager] names at the time of the call,
 * so a changed host setting applies without a new client.
 */
interface HostSelectionInterceptor : Interceptor
