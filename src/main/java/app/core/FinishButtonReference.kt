/*
 * No-argument callback that asks the view model to save the profile.
 */
package app.core

internal class FinishButtonReference(private val viewModel: PersonalInfoViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.saveProfile()
        }
    }
