package app.core

import android.os.Handler
import android.os.Looper

/**
 * Holds the router's current [CommandHandler]. Commands run on the main thread, in the order they
 * were sent; while no handler is attached (e.g. between onPause and onResume) they wait and run as
 * soon as one is attached.
 */
class CommandBuffer : Listener {

    private var handler: CommandHandler? = null
    private val pendingCommands = mutableListOf<Array<out NavCommand>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onEvent(handler: CommandHandler) {
        this.handler = handler
        pendingCommands.forEach { handler.execute(it) }
        pendingCommands.clear()
    }

    override fun reset() {
        handler = null
    }

    fun execute(commands: Array<out NavCommand>) {
        mainHandler.post {
            handler?.execute(commands) ?: pendingCommands.add(commands)
        }
    }
}
