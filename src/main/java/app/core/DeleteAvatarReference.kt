/*
 * No-argument callback that calls the view model's clearProfile when invoked.
 */
package app.core

internal class DeleteAvatarReference(private val viewModel: PersonalInfoViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.clearProfile()
        }
    }
