/*
 * Forwards each first name string, unchanged, to the view model; invoke and onFirstNameChanged do
 * the same thing.
 */
package app.core

internal class FirstNameChangedReference(private val viewModel: PersonalInfoViewModel) : (String) -> Unit {
        override fun invoke(name: String) = onFirstNameChanged(name)

        fun onFirstNameChanged(name: String) {
            viewModel.onFirstNameChanged(name)
        }
    }
