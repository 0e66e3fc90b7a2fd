/*
 * Wraps a no-argument action as a function object, so invoking an instance runs that action once
 * per call.
 */
package app.core

class ActionCallbackAlt(private val action: () -> Unit) : () -> Unit {
    private fun runAction() {
        action()
    }
    override fun invoke() {
        runAction()
    }
}
