/*
 * No-argument callback that calls the view model's clearAvatar when invoked.
 */
package app.core

internal class FileOpenedReference(private val viewModel: PersonalInfoViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.clearAvatar()
        }
    }
