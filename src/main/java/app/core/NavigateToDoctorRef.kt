/*
 * Function object passing each FeedEntryTelemedKmpModel to navigateToDoctor on the held view
 * model.
 */
package app.core


internal class NavigateToDoctorRef(
    val ref: TelemedDetailsViewModel,
) : (FeedEntryTelemedKmpModel) -> Unit {
    override fun invoke(model: FeedEntryTelemedKmpModel) {
        ref.navigateToDoctor(model)
    }
}
