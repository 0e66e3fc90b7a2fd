/*
 * Wraps the documents list view model's onAuthClick as a no-argument function value.
 */
package app.core

internal class AuthClickReference(
    private val receiver: DocumentsListViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.onAuthClick()
    }
}
