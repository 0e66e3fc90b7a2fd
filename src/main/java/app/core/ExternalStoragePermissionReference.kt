/*
 * No-argument callback that makes the view model dismiss its dialogs when invoked.
 */
package app.core

internal class ExternalStoragePermissionReference(private val viewModel: PersonalInfoViewModel) :
    () -> Unit {
        override fun invoke() {
            viewModel.dismissDialogs()
        }
    }
