/*
 * Function object forwarding each DocumentUiModel to the presenter's onDeleteClicked.
 */
package app.core

class DeleteClickedReference(private val receiver: BaseDataPresenter) : (DocumentUiModel) -> Unit {
    override fun invoke(p1: DocumentUiModel) {
        receiver.onDeleteClicked(p1)
    }
}
