package app.core

/**
 * Applies router commands to what the user sees, e.g. a [FragmentRouter] over one container.
 * Attached to the router through [Listener.onEvent] while its activity is shown.
 */
fun interface CommandHandler {
    fun execute(commands: Array<out NavCommand>)
}
