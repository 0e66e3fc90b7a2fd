/*
 * Stages that register five phases, Before through Send, in run order; enabled defaults to true.
 */
package app.core

class PipelineStages(
    override val enabled: Boolean = true
) : BaseStages(Before, State, Transform, Render, Send) {

    // Phases in the order they run
    companion object {
        val Before = Phase("Before")
        val State = Phase("State")
        val Transform = Phase("Transform")
        val Render = Phase("Render")
        val Send = Phase("Send")
    }
}
