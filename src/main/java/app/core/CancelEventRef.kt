/*
 * Function object passing each FeedEntryTelemedKmpModel to cancelEvent on the held view model.
 */
package app.core


internal class CancelEventRef(
    val ref: TelemedDetailsViewModel,
) : (FeedEntryTelemedKmpModel) -> Unit {
    override fun invoke(model: FeedEntryTelemedKmpModel) {
        ref.cancelEvent(model)
    }
}
