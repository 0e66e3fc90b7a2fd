/*
 * Base fragment that runs Android runtime permission requests and reports the outcome to
 * onPermissionResult as Granted, Pending, Denied or PermanentlyDenied. When some missing
 * permission needs a rationale, the request is reported as Pending and its id is stored in
 * pendingRequests. Calling requestPermissionsIfNeeded again with that id then asks the system and
 * clears the entry. The system's answer comes back through onRequestPermissionsResult.
 */
package app.core

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

abstract class PermissionFragment : Fragment() {

    private val pendingRequests = mutableMapOf<Int, Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it pendingRequests, across configuration changes.
        retainInstance = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An empty result array counts as not granted, and a single denial fails the whole
        // request.
        if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            // If a rationale could still be shown for some permission, the user can be asked
            // again; otherwise the denial is treated as permanent. Both lists keep only the
            // permissions whose matching result is denied.
            if (permissions.any { shouldShowRequestPermissionRationale(it) }) {
                onPermissionResult(
                    PermissionResult.Denied(
                        requestCode,
                        permissions.filterIndexed { index, _ -> grantResults[index] == PackageManager.PERMISSION_DENIED }
                    )
                )
            } else {
                onPermissionResult(
                    PermissionResult.PermanentlyDenied(
                        requestCode,
                        permissions.filterIndexed { index, _ -> grantResults[index] == PackageManager.PERMISSION_DENIED }
                    )
                )
            }
        } else {
            onPermissionResult(PermissionResult.Granted(requestCode))
        }
    }

    fun requestPermissionsIfNeeded(
        requestId: Int,
        vararg permissions: String
    ) {
        // This is the call that follows a Pending result. The system is asked for all the
        // permissions passed in, without checking them again.
        if (pendingRequests[requestId] != null) {
            requestPermissions(permissions, requestId)
            pendingRequests.remove(requestId)
        } else {
            val needed = permissions.filterNot {
                ContextCompat.checkSelfPermission(
                    requireActivity(),
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }.toTypedArray()

            when {
                needed.isEmpty() -> onPermissionResult(PermissionResult.Granted(requestId))
                // The id is recorded so that the subclass can explain the need before it calls
                // again with the same id.
                needed.any { shouldShowRequestPermissionRationale(it) } -> {
                    pendingRequests[requestId] = true
                    onPermissionResult(PermissionResult.Pending(requestId))
                }
                else -> requestPermissions(needed, requestId)
            }
        }
    }

    abstract fun onPermissionResult(permissionResult: PermissionResult)
}
