/*
 * Renders the pager screen body from a captured view model and Compose states, then overlays a
 * permission dialog while a request is pending. Each call reads the current EmcState and flag,
 * hands PagerDelegate the tab, scroll and login callbacks, and turns the login action into opening
 * the sheet plus the view model's showLoading. SheetContent's rationale path sets a
 * PermissionRequest state to Camera; here that state either launches the CAMERA permission request
 * through the launcher or is reset to None.
 */
package app.core

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class PagerScreenLambda(
    private val viewModel: BaseHealthIndexViewModel,
    private val pagerState: PagerState,
    private val onTabSelect: (DocumentsViewModel) -> Unit,
    private val launcher: ManagedActivityResultLauncher<String, Boolean>,
    private val uiState: State<EmcState>,
    private val readFlag: State<Boolean>,
    private val sheetOpen: MutableState<Boolean>,
    private val permission: MutableState<PermissionRequest>,
) {
    @Composable
    fun renderPagerScreen(contentPadding: PaddingValues) {
        val state = uiState.getUiState()
        val flag = readFlag.readStateFlag()
        // The save-scroll reference is remembered per view model, so PagerDelegate gets the same
        // instance across recompositions rather than a new object each time.
        PagerDelegate(
            pagerState = pagerState,
            contentPadding = contentPadding,
            selectedTab = onTabSelect,
            flag = flag,
            onSaveScroll = remember(viewModel) { SaveScrollReference(viewModel) },
            state = state,
            onOpenLogin = { openSettingsAction(viewModel, sheetOpen) },
        )

        val request = permission.getPermission()
        // None means nothing is pending; any other value keeps the dialog shown until
        // onClearRequest writes None back.
        if (request != PermissionRequest.None) {
            PermissionsRequestDialogDelegate(
                request = request,
                onRequest = { launchCameraPermission(launcher) },
                onClearRequest = { permission.clearPickerSource() },
            )
        }
    }

    private companion object {
        /**
         * The "add document" action opens the sheet; the view model's showLoading counts it
         * (analytics).
         */
        private fun openSettingsAction(
            viewModel: BaseHealthIndexViewModel,
            sheetOpen: MutableState<Boolean>,
        ) {
            sheetOpen.setSheetOpen(true)
            viewModel.showLoading()
        }

        private fun launchCameraPermission(launcher: ManagedActivityResultLauncher<String, Boolean>) {
            launcher.launch(android.Manifest.permission.CAMERA)
        }

        private fun MutableState<PermissionRequest>.clearPickerSource() {
            setPermission(PermissionRequest.None)
        }
    }
}
