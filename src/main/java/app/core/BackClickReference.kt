/*
 * Exposes the view model's back-press handler as a no-argument callback.
 */
package app.core

internal class BackClickReference(private val viewModel: PersonalInfoViewModel) : () -> Unit {
        override fun invoke() = viewModel.onBackPressed()
    }
