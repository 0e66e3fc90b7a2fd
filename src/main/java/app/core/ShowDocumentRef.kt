/*
 * Function object passing each FeedDocumentKmpModel to showDocument on the held view model.
 */
package app.core


internal class ShowDocumentRef(
    val ref: TelemedDetailsViewModel,
) : (FeedDocumentKmpModel) -> Unit {
    override fun invoke(model: FeedDocumentKmpModel) {
        ref.showDocument(model)
    }
}
