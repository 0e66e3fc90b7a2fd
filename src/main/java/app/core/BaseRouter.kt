package app.core

/**
 * Sends navigation commands to the [CommandHandler] attached through [commandBuffer], and passes
 * results between screens by key.
 */
abstract class BaseRouter {

    internal val commandBuffer = CommandBuffer()

    private val resultListeners = ResultListenerRegistry()

    protected fun execute(vararg commands: NavCommand) {
        commandBuffer.execute(commands)
    }

    /**
     * [listener] gets the next result sent under [key], once; a later listener for the same key
     * replaces it.
     */
    fun setResultListener(key: String, listener: ActionListener): ResultRegistration =
        resultListeners.register(key, listener)

    /**
     * Hands [data] to the listener waiting under [key]; without one the result is dropped.
     */
    fun sendResult(key: String, data: Any) {
        resultListeners.dispatchResult(key, data)
    }
}
