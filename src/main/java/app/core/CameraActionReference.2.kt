/*
 * Adapts the health index view model's onFileFromCameraAction into a no-argument callback.
 */
package app.core

class CameraActionReference(
    private val receiver: BaseHealthIndexViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.onFileFromCameraAction()
    }
}
