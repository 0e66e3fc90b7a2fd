/*
 * Zero-argument function object that calls loadData on the given presenter.
 */
package app.core

class LoadDataReference(private val receiver: BaseDataPresenter) : () -> Unit {
    override fun invoke() {
        receiver.loadData()
    }
}
