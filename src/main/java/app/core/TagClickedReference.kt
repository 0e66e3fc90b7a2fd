/*
 * Function object forwarding each clicked TagKmpModel to the presenter's onTagClicked.
 */
package app.core

class TagClickedReference(private val receiver: BaseDataPresenter) : (TagKmpModel) -> Unit {
    override fun invoke(p1: TagKmpModel) {
        receiver.onTagClicked(p1)
    }
}
