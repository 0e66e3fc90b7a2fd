/*
 * Builds the action sheet's three callbacks from a coroutine scope, the sheet state, the view
 * model, a context, the permission launcher and two shared MutableStates. Each callback calls
 * hideSheet on the scope with a lambda that writes false to the open flag, then runs its own
 * follow-up: retry on leave, the camera permission flow on camera, hideLoading on gallery. The
 * permission state is written only on the rationale branch, where it becomes Camera;
 * PagerScreenLambda resets it to None.
 */
package app.core

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * The "add document" sheet's actions (gallery, camera, file). Each choice asks the sheet to hide
 * and passes its open-flag reset to hideSheet.
 */
internal class SheetContent(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val viewModel: BaseHealthIndexViewModel,
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<String, Boolean>,
    private val sheetOpen: MutableState<Boolean>,
    private val permission: MutableState<PermissionRequest>,
) {
    @Composable
    fun ColumnScope.render() {
        // Each lambda captures the constructor fields and calls a companion helper; the helpers
        // take everything as parameters and keep no state of their own.
        ActionSheet(
            onLeave = { onSheetLeave(scope, sheetState, viewModel, sheetOpen) },
            onCameraPick = { onCameraPick(scope, sheetState, context, viewModel, launcher, sheetOpen, permission) },
            onGalleryPick = { onGalleryPick(scope, sheetState, viewModel, sheetOpen) },
        )
    }

    private companion object {
        private fun onSheetLeave(
            scope: CoroutineScope,
            sheetState: SheetState,
            viewModel: BaseHealthIndexViewModel,
            sheetOpen: MutableState<Boolean>,
        ) {
            // The gallery choice resets the open flag through hideSheet; the view model's retry
            // opens the gallery.
            scope.hideSheet(sheetState) { sheetOpen.dismissSheet() }
            // retry is called directly, outside the lambda given to hideSheet, so it runs whether
            // or not that lambda has run yet.
            viewModel.retry()
        }

        private fun onCameraPick(
            scope: CoroutineScope,
            sheetState: SheetState,
            context: Context,
            viewModel: BaseHealthIndexViewModel,
            launcher: ManagedActivityResultLauncher<String, Boolean>,
            sheetOpen: MutableState<Boolean>,
            permission: MutableState<PermissionRequest>,
        ) {
            scope.hideSheet(sheetState) { sheetOpen.dismissCameraSheet() }
            // onGranted gets a CameraActionReference that calls onFileFromCameraAction;
            // onShowRationale sets the permission state to Camera, the value that makes
            // PagerScreenLambda show its dialog.
            context.requestCameraPermissionDelegate(
                onGranted = CameraActionReference(viewModel),
                onShowRationale = { permission.showCameraOption() },
                launcher = launcher,
            )
        }

        private fun onGalleryPick(
            scope: CoroutineScope,
            sheetState: SheetState,
            viewModel: BaseHealthIndexViewModel,
            sheetOpen: MutableState<Boolean>,
        ) {
            scope.hideSheet(sheetState) { sheetOpen.dismissGallerySheet() }
            // The file choice: the view model's hideLoading opens the document picker.
            viewModel.hideLoading()
        }

        private fun MutableState<Boolean>.dismissSheet() {
            setSheetOpen(false)
        }

        private fun MutableState<Boolean>.dismissCameraSheet() {
            setSheetOpen(false)
        }

        private fun MutableState<PermissionRequest>.showCameraOption() {
            setPermission(PermissionRequest.Camera)
        }

        private fun MutableState<Boolean>.dismissGallerySheet() {
            setSheetOpen(false)
        }
    }
}
