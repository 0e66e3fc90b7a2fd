/*
 * A shared callback that accepts anything, including null, and returns null.
 */
package app.core

class NoOpCallback : Function1<Any?, Nothing?> {
    companion object {
        val NO_OP = NoOpCallback()
    }

    override fun invoke(event: Any?): Nothing? {
        // ничего не делаем
        return null
    }
}
