package app.core

/**
 * Pairs a hook with the payload it is bound to a client with.
 *
 * @property hook The hook to apply
 * @property payload The data passed to the hook
 */
class ClientHookBinding<TPayload : Any>(
    val hook: HookBinder<TPayload, *>,
    val payload: TPayload?
) {
    /**
     * Binds the hook to the given client with the stored payload.
     */
    internal fun dispatch(client: HttpClient) {
        // A null payload is passed on to bind unchanged.
        hook.bind(client, payload)
    }
}
