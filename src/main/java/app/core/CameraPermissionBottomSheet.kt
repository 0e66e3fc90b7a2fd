/*
 * Shows a Compose action sheet inside a bottom sheet dialog that asks for the camera permission
 * and reports the result through `listener`. The primary action first checks the current grant. If
 * the permission is already held it calls `onGranted`. Otherwise it shows a rationale dialog or
 * starts the system request. A denial from the system shows an error dialog, and no listener
 * callback is made. The sheet dismisses itself when dragged to hidden, and its peek height matches
 * the content's measured height.
 */
package app.core

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal class CameraPermissionBottomSheet : BottomSheetDialogFragment() {

  companion object Factory {
    fun create(): CameraPermissionBottomSheet = CameraPermissionBottomSheet()
  }

  var listener: PermissionListener? = null

  private val sheetStateCallback = object : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
      if (newState == BottomSheetBehavior.STATE_HIDDEN) {
        // Dismissing here removes the fragment once the sheet is hidden, so a swiped-away sheet
        // does not leave an empty dialog behind.
        dismiss()
      }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
  }

  /**
   * This launcher is a property initializer, so it is registered before the fragment is created,
   * as the Activity Result API requires.
   */
  private val cameraPermissionLauncher = registerForActivityResult(
    ActivityResultContracts.RequestPermission()
  ) { granted ->
    if (granted) listener?.onGranted() else showPermissionDeniedDialog()
  }

  override fun setupDialog(dialog: Dialog, style: Int) {
    super.setupDialog(dialog, style)

    val ctx = requireContext()
    val view = ComposeView(ctx)
    view.setContentWithAppTheme {
      ActionSheet(
        onDismiss = { listener?.onDismissed() },
        onPrimaryAction = {
          val context = requireContext()
          if (!context.isCameraGranted()) {
            requestCameraOrRationale()
          } else {
            listener?.onGranted()
          }
        },
        onSecondaryAction = { listener?.onDenied() }
      )
    }
    dialog.setContentView(view)

    // The ComposeView's parent is the sheet container, whose CoordinatorLayout params carry the
    // BottomSheetBehavior. This works only after `setContentView` has attached the view.
    val params = (view.parent as View).layoutParams as CoordinatorLayout.LayoutParams
    if (params.behavior != null && params.behavior is BottomSheetBehavior<*>) {
      val behavior = params.behavior as BottomSheetBehavior<*>?
      behavior?.addBottomSheetCallback(sheetStateCallback)

      // The height is read after layout because `view.height` is 0 until the view has been
      // measured. The full content is then visible at the peek state.
      DimenUtils.runWhenLaidOut(view) {
        behavior?.setPeekHeight(view.height)
      }
    }
  }

  private fun Context.isCameraGranted(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

  private fun requestCameraOrRationale() {
    // This is true after an earlier denial. In that case the explanation dialog comes first, and
    // its OK button launches the request. Otherwise the system prompt opens directly.
    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
      showPermissionRationale()
    } else {
      cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }
  }

  private fun showPermissionDeniedDialog() {
    // If the fragment is already detached, `context` is null and no dialog is shown.
    context?.let { context ->
      context.showDialog(
        UiStyles.LightDialogTheme,
        context.getString(UiStrings.permissions),
        context.getString(UiStrings.permissions_error),
        positiveText = context.getString(UiStrings.button_ok),
        positiveSelect = {},
        negativeSelect = {},
        cancelListener = {}
      )
    }
  }

  private fun showPermissionRationale() {
    context?.let { context ->
      context.showDialog(
        UiStyles.LightDialogTheme,
        context.getString(UiStrings.permissions),
        context.getString(UiStrings.permission_request_camera),
        positiveText = context.getString(UiStrings.button_ok),
        negativeText = context.getString(UiStrings.button_cancel),
        positiveSelect = { requestCameraPermission() },
        negativeSelect = {},
        cancelListener = {}
      )
    }
  }

  private fun requestCameraPermission() {
    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
  }
}
