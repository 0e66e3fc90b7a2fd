/*
 * Adapts UsefulViewModel.loadData into a plain (Boolean) -> Unit function.
 */
package app.core

class LoadDataReference(
    private val receiver: UsefulViewModel
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        receiver.loadData(p1)
    }
}
