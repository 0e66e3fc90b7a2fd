/*
 * Wraps UsefulViewModel.goToPopularQuestion as a (PopularQuestionKmpModel) -> Unit function,
 * forwarding each model unchanged.
 */
package app.core

class PopularQuestionReference(
    private val receiver: UsefulViewModel
) : (PopularQuestionKmpModel) -> Unit {
    override fun invoke(p1: PopularQuestionKmpModel) {
        receiver.goToPopularQuestion(p1)
    }
}
