package app.core

/**
 * Phases for processing chat messages: Receive, Parse, Transform, State, After.
 */
class MessagePipeline(override val isEnabled: Boolean = true) : StageGroup(RECEIVE, PARSE, TRANSFORM, STATE, AFTER) {
    /**
     * Phase objects are shared by every pipeline instance and passed to StageGroup in this order.
     */
    companion object {
        val RECEIVE   = Phase("Receive")
        val PARSE     = Phase("Parse")
        val TRANSFORM = Phase("Transform")
        val STATE     = Phase("State")
        val AFTER     = Phase("After")
    }
}
