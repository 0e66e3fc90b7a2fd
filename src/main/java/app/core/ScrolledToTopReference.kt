/*
 * Wraps UsefulViewModel.onScrolledToTop as a () -> Unit callback forwarding each call.
 */
package app.core

class ScrolledToTopReference(
    private val receiver: UsefulViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.onScrolledToTop()
    }
}
