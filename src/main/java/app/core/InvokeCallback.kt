/*
 * Action that runs the wrapped callback each time it is invoked.
 */
package app.core

class InvokeCallback(val callback: () -> Unit) : () -> Unit {

    override fun invoke() {
        callback()
    }
}
