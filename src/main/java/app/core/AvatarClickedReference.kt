/*
 * No-argument callback that starts the view model's avatar upload handler.
 */
package app.core

internal class AvatarClickedReference(private val viewModel: PersonalInfoViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.onAvatarUploadClicked()
        }
    }
