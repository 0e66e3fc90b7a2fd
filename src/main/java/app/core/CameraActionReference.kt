/*
 * No-argument callback that calls the view model's file-from-camera handler.
 */
package app.core

internal class CameraActionReference(private val viewModel: PersonalInfoViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.onFileFromCameraAction()
        }
    }
