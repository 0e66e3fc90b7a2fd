/*
 * Forwards each middle name string, unchanged, to the view model; invoke and onMiddleNameChanged
 * do the same thing.
 */
package app.core

internal class MiddleNameChangedReference(private val viewModel: PersonalInfoViewModel) : (String) -> Unit {
        override fun invoke(name: String) = onMiddleNameChanged(name)

        fun onMiddleNameChanged(name: String) {
            viewModel.onMiddleNameChanged(name)
        }
    }
