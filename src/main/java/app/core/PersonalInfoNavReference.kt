/*
 * Adapts the view model's onNavigateToPersonalInfo into a no-argument callback; TabContentLambda
 * remembers one per view model.
 */
package app.core

class PersonalInfoNavReference(
    private val receiver: BaseHealthIndexViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.onNavigateToPersonalInfo()
    }
}
