/*
 * Adapts onSelectedItemChanged into an (Int) -> Unit callback; invoke routes each index through
 * onSelectedItemChanged2.
 */
package app.core

internal class SelectedItemRef(private val receiver: BaseAuthViewModel) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        onSelectedItemChanged2(p1)
    }

    public fun onSelectedItemChanged2(p0: Int) {
        receiver.onSelectedItemChanged(p0)
    }
}
