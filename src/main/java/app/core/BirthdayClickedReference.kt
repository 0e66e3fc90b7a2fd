/*
 * No-argument callback that asks the view model to prepare the birth-date picker.
 */
package app.core

internal class BirthdayClickedReference(private val viewModel: PersonalInfoViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.prepareBirthDatePicker()
        }
    }
