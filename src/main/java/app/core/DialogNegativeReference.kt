/*
 * No-argument callback that resets the view model's picker selection when invoked.
 */
package app.core

internal class DialogNegativeReference(private val viewModel: PersonalInfoViewModel) : () -> Unit {
        override fun invoke() = viewModel.resetPickerSelection()
    }
