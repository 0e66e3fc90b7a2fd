/*
 * Suspends a coroutine until a headless fragment reports a permission result. requestPermissions
 * picks the activity's or the parent fragment's manager, then reuses the fragment stored under the
 * "PermissionManager" tag or adds a new one. It gives that fragment a fresh CompletableDeferred,
 * calls requestPermissionsIfNeeded and awaits. onPermissionResult completes the deferred, and
 * onDestroy cancels one that is still pending.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PermissionRequestFragment : PermissionFragment() {

    /**
     * This is replaced on every request, so only the most recent caller's await is completed.
     */
    private lateinit var completableDeferred: CompletableDeferred<PermissionResult>

    override fun onPermissionResult(permissionResult: PermissionResult) {
        // If a result arrives before any request has set the deferred, it is dropped instead of
        // throwing UninitializedPropertyAccessException.
        if (::completableDeferred.isInitialized) {
            completableDeferred.complete(permissionResult)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling makes a pending await throw CancellationException instead of staying
        // suspended after the fragment is gone.
        if (::completableDeferred.isInitialized && completableDeferred.isActive) {
            completableDeferred.cancel()
        }
    }

    companion object {

        suspend fun requestPermissionsFromFragment(
            fragment: Fragment,
            requestCode: Int,
            permissions: Array<String>,
        ): PermissionResult {
            // Fragment transactions and commitNow must run on the main thread, so the request
            // switches there.
            return withContext(Dispatchers.Main) { requestPermissions(fragment, requestCode, *permissions) }
        }

        suspend fun requestPermissionsFromActivity(
            activity: AppCompatActivity,
            requestCode: Int,
            permissions: Array<String>,
        ): PermissionResult {
            return withContext(Dispatchers.Main) { requestPermissions(activity, requestCode, *permissions) }
        }

        suspend fun requestPermissions(
            activityOrFragment: Any?,
            requestCode: Int,
            vararg permissions: String,
        ): PermissionResult {
            val permissionRequestFragment: PermissionRequestFragment
            // Any argument that is not an AppCompatActivity, including null, must pass the cast to
            // Fragment or the call throws.
            val fragmentManager: FragmentManager = if (activityOrFragment is AppCompatActivity) {
                activityOrFragment.supportFragmentManager
            } else {
                (activityOrFragment as Fragment).childFragmentManager
            }

            // Reuse the fragment already attached under the tag, if any
            if (fragmentManager.findFragmentByTag(
                    "PermissionManager",
                ) != null
            ) {
                permissionRequestFragment = (fragmentManager.findFragmentByTag(
                    "PermissionManager",
                )) as PermissionRequestFragment
                // A new deferred is needed here, because the earlier one may already be completed
                // and would return its old result at once.
                permissionRequestFragment.completableDeferred = CompletableDeferred()
                permissionRequestFragment.requestPermissionsIfNeeded(requestCode, *permissions)
                return permissionRequestFragment.completableDeferred.await()
            }

            permissionRequestFragment = PermissionRequestFragment()
            permissionRequestFragment.completableDeferred = CompletableDeferred()
            val fragmentTransaction =
                fragmentManager.beginTransaction().add(permissionRequestFragment, "PermissionManager")
            // commitNow attaches the fragment synchronously, so it is added before
            // requestPermissionsIfNeeded runs on it.
            fragmentTransaction.commitNow()

            permissionRequestFragment.requestPermissionsIfNeeded(requestCode, *permissions)
            return (permissionRequestFragment.completableDeferred).await()
        }
    }
}
