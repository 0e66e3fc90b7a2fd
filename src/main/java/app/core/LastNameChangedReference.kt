/*
 * Forwards each last name string, unchanged, to the view model; invoke and onLastNameChanged do
 * the same thing.
 */
package app.core

internal class LastNameChangedReference(private val viewModel: PersonalInfoViewModel) : (String) -> Unit {
        override fun invoke(name: String) = onLastNameChanged(name)

        fun onLastNameChanged(name: String) {
            viewModel.onLastNameChanged(name)
        }
    }
