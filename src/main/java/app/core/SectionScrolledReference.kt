/*
 * Wraps UsefulViewModel.toSectionScrolled as a () -> Unit callback forwarding each call.
 */
package app.core

class SectionScrolledReference(
    private val receiver: UsefulViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.toSectionScrolled()
    }
}
