/*
 * Builds the document toolbar's dropdown with three items: save, share and delete. All three use
 * the same padding and the same expanded state. Clicks go to companion helpers, and each helper
 * closes the menu by setting expanded to false and runs the matching callback. Saving is gated by
 * a storage-permission check on older Android versions.
 */
package app.core

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class DocumentMenuContent(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<String, Boolean>,
    private val onSave: () -> Unit,
    private val contentPadding: PaddingValues,
    private val onShare: () -> Unit,
    private val onDelete: () -> Unit,
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    fun showMenuItems(columnScope: ColumnScope) {

        DropdownMenuItem(
            text = DocumentToolbarActions.saveText(),
            onClick = { onSaveClick(expanded, context, launcher, onSave) },
            contentPadding = contentPadding
        )
        DropdownMenuItem(
            text = DocumentToolbarActions.shareText(),
            onClick = { onShareClick(onShare, expanded) },
            contentPadding = contentPadding
        )
        DropdownMenuItem(
            text = DocumentToolbarActions.deleteText(),
            onClick = { onDeleteClick(onDelete, expanded) },
            contentPadding = contentPadding
        )

    }

    companion object {
        private fun onSaveClick(
            expanded: MutableState<Boolean>,
            context: Context,
            launcher: ManagedActivityResultLauncher<String, Boolean>,
            onSave: () -> Unit,
        ) {
            // The menu closes before the permission check, so it is dismissed even when a
            // permission prompt follows instead of a save.
            expanded.value = false
            // The permission is only needed below Android Q (API 29). On API 28 without
            // WRITE_EXTERNAL_STORAGE, the launcher is used to request the permission and onSave is
            // not called here. On API 30, or with the permission already granted, onSave runs
            // directly.
            if (
                !PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ) {
                requestStoragePermission(launcher)
            } else {
                onSave()
            }
        }

        private fun onShareClick(onShare: () -> Unit, expanded: MutableState<Boolean>) {
            // Share and delete close the menu after their callback, which is the reverse of the
            // order used for save.
            onShare()
            expanded.value = false
        }

        private fun onDeleteClick(onDelete: () -> Unit, expanded: MutableState<Boolean>) {
            onDelete()
            expanded.value = false
        }
    }
}
