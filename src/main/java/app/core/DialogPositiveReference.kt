/*
 * Passes the id from a dialog's positive button straight to the view model's picker-value handler;
 * invoke only delegates.
 */
package app.core

internal class DialogPositiveReference(private val viewModel: PersonalInfoViewModel) : (Int) -> Unit {
        override fun invoke(id: Int) = onDialogPositiveButtonClicked(id)

        fun onDialogPositiveButtonClicked(id: Int) = viewModel.onPickerValueSelected(id)
    }
