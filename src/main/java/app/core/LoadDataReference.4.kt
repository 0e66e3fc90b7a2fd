/*
 * Exposes the view model's loadData as a no-argument callback.
 */
package app.core

class LoadDataReference(private val viewModel: TelemedCheckPushViewModel) : () -> Unit {
    override fun invoke() {
        loadData()
    }

    private fun loadData() {
        viewModel.loadData()
    }
}
