/*
 * Adapts the view model's goodButtonClicked into a Boolean callback that forwards each toggle
 * value unchanged.
 */
package app.core

class GoodButtonClickedReference(private val viewModel: TelemedCheckPushViewModel) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        onGoodButtonToggled(p1)
    }

    private fun onGoodButtonToggled(p1: Boolean) {
        viewModel.goodButtonClicked(p1)
    }
}
