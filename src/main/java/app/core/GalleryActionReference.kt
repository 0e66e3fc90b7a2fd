/*
 * No-argument callback that calls the view model's closeFilePicker when invoked.
 */
package app.core

internal class GalleryActionReference(private val viewModel: PersonalInfoViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.closeFilePicker()
        }
    }
