/*
 * Runs Play Core in-app updates. It picks a mandatory (IMMEDIATE) or optional (FLEXIBLE) flow from
 * the events that UpdateViewModel.updateState emits. Each check builds an AppUpdateManager and
 * fetches AppUpdateInfo asynchronously, then passes the result to a handler. The handler holds the
 * activity only through a WeakReference and gives up unless the activity is resumed and not
 * finishing. The immediate flow keeps its install listener in the
 * hardUpdateManager/hardInstallListener pair so that onActivityResult can unregister it, while the
 * flexible flow's listener unregisters itself. When a mandatory update cannot start through Play,
 * a dialog offers the store listing or closing the activity.
 */
package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import java.lang.ref.WeakReference

class UpdateFragment : BaseFragment2() {
    /**
     * Must be assigned before viewModel is first read, because the lazy factory below calls
     * create() on it.
     */
    lateinit var viewModelFactory: UpdateViewModel.Factory

    /**
     * Set together right after an immediate flow starts, and cleared together by
     * releaseHardInstallListener.
     */
    private var hardUpdateManager: AppUpdateManager? = null
    private var hardInstallListener: InstallStateUpdatedListener? = null

    /**
     * Unregisters the listener from the same manager it was registered on, then drops both
     * references, so a second call does nothing.
     */
    private fun releaseHardInstallListener() {
        hardInstallListener?.let { hardUpdateManager?.unregisterListener(it) }
        hardInstallListener = null
        hardUpdateManager = null
    }

    private val viewModel: UpdateViewModel by viewModels<UpdateViewModel> {
        // The SavedStateHandle supplied by HandleViewModelFactory is ignored; the view model comes
        // only from viewModelFactory.create().
        HandleViewModelFactory(this) { _: SavedStateHandle -> viewModelFactory.create() }
    }

    private fun openPlayStore() {
        try {
            // Stripping ".debug" makes a debug build with package "app.x.debug" open the listing
            // for "app.x"; a name without that suffix is left unchanged.
            val playStorePackageName = requireContext()
                .packageName.removeSuffix(".debug")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=$playStorePackageName")
            // Pinning the intent to the Play Store package means a device without it throws
            // ActivityNotFoundException instead of opening a browser, and the catch below reports
            // that to the view model.
            intent.setPackage("com.android.vending")
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e(e)
            viewModel.notifyOpenFailed()
        }
    }

    private fun closeActivity() {
        activity?.finish()
    }

    private fun noOp() {}

    private fun onUpdateInfoFailed(it: Exception) {
        // Any failure to fetch update info falls back to the manual dialog rather than blocking
        // silently.
        showHardUpdateDialog()
    }

    private fun handleHardUpdateInfo(
        weakActivity: WeakReference<FragmentActivity>,
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: AppUpdateInfo,
    ) {
        // The success callback can arrive after the activity is gone or paused, and starting a
        // flow then would target an activity that cannot show it, so the result is dropped.
        val activity = weakActivity.get() ?: return
        if (activity.isFinishing || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            return

        if (appUpdateInfo.isHardUpdateAvailable()) {
            try {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    activity,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                    HARD_UPDATE_REQUEST_CODE
                )
                // Drops the listener from any earlier check before storing this one, so at most
                // one immediate-flow listener stays tracked.
                releaseHardInstallListener()
                hardUpdateManager = appUpdateManager
                hardInstallListener = object : InstallStateUpdatedListener {
                    override fun onStateUpdate(installState: InstallState) {
                        // Once the update reports INSTALLED, the listener removes itself and
                        // presses back on the activity if it is still alive.
                        if (installState.installStatus() == InstallStatus.INSTALLED) {
                            appUpdateManager.unregisterListener(this)
                            weakActivity.get()?.onBackPressed()
                        }
                    }
                }.also { appUpdateManager.registerListener(it) }
            } catch (e: IntentSender.SendIntentException) {
                Logger.d("startUpdateFlowForResult failed: ${e.stackTrace}")
            }
        } else {
            // Reached when an immediate update isn't allowed or isn't available, so the user can
            // still go to the store.
            showHardUpdateDialog()
        }
    }

    private fun handleSoftUpdateInfo(
        weakActivity: WeakReference<FragmentActivity>,
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: AppUpdateInfo,
    ) {
        val activity = weakActivity.get() ?: return
        if (activity.isFinishing || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            return
        // An update that already finished downloading shows the ready sheet at once, without
        // waiting for a listener event.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            SoftUpdateReadyBottomSheet().show(activity.supportFragmentManager, null)
        }
        if (appUpdateInfo.isSoftUpdateAvailable()) {
            try {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    activity,
                    AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                    SOFT_UPDATE_REQUEST_CODE
                )
                // This listener is not stored in a field, so only it can remove itself: it does so
                // when the activity is gone or not resumed, or after showing the sheet on
                // DOWNLOADED.
                appUpdateManager.registerListener(object : InstallStateUpdatedListener {
                    override fun onStateUpdate(installState: InstallState) {
                        val activityInner = weakActivity.get()
                        if (activityInner == null ||
                            activityInner.isFinishing ||
                            !activityInner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                        ) {
                            appUpdateManager.unregisterListener(this)
                            return
                        }
                        val fragmentManager = activityInner.supportFragmentManager
                        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                            appUpdateManager.unregisterListener(this)
                            SoftUpdateReadyBottomSheet().show(fragmentManager, null)
                        }
                    }
                })
            } catch (e: IntentSender.SendIntentException) {
                Logger.d("startUpdateFlowForResult failed: ${e.stackTrace}")
            }
        }
    }

    /**
     * Qualifies when IMMEDIATE is allowed and availability is either UPDATE_AVAILABLE or
     * DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS, so an immediate update that is already running is
     * offered again.
     */
    private fun AppUpdateInfo.isHardUpdateAvailable(): Boolean {
        val isUpdateTypeAllowed = isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        val hasValidUpdateAvailabilityState = (updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                || updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
        return isUpdateTypeAllowed && hasValidUpdateAvailabilityState
    }

    /**
     * The negative button finishes the activity, and the neutral callback does nothing.
     */
    private fun showHardUpdateDialog() {
        requireContext().showDialog(
            theme = R.style.LightDialogTheme,
            title = getString(R.string.hard_update_custom_dialog_title),
            body = getString(R.string.hard_update_custom_dialog_description),
            positiveText = getString(R.string.hard_update_custom_dialog_positive_button),
            negativeText = getString(R.string.hard_update_custom_dialog_negative_button),
            isVertical = false,
            positiveButtonCallback = { openPlayStore() },
            negativeButtonCallback = { closeActivity() },
            neutralButtonCallback = { noOp() }
        )
    }

    /**
     * Stricter than the hard check: only UPDATE_AVAILABLE counts, and an in-progress
     * developer-triggered update does not qualify.
     */
    private fun AppUpdateInfo.isSoftUpdateAvailable(): Boolean {
        val isUpdateTypeAllowed = isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        val hasValidUpdateAvailabilityState = (updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
        return isUpdateTypeAllowed && hasValidUpdateAvailabilityState
    }

    /**
     * A fresh manager is created on every call. requireActivity and requireContext throw if the
     * fragment is not attached when the event arrives.
     */
    private fun checkForHardUpdate() {
        val weakActivity = WeakReference(requireActivity())
        val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener {
            handleHardUpdateInfo(weakActivity, appUpdateManager, it)
        }
        appUpdateInfoTask.addOnFailureListener {
            // The isAdded guard matters because showHardUpdateDialog calls requireContext, which
            // would throw once the fragment is detached.
            if (isAdded) onUpdateInfoFailed(it)
        }
    }

    /**
     * There is no failure listener here, so a failed fetch just skips the optional update.
     */
    private fun checkForSoftUpdate() {
        val weakActivity = WeakReference(requireActivity())
        val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo 
        appUpdateInfoTask.addOnSuccessListener {
            handleSoftUpdateInfo(weakActivity, appUpdateManager, it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK for the immediate request (a cancel, for example)
        // unregisters the tracked listener and leaves via back press. Results for
        // SOFT_UPDATE_REQUEST_CODE get no handling here.
        if (requestCode == HARD_UPDATE_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            releaseHardInstallListener()
            activity?.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (findComponentDependencies()[LaunchDependencies::class.java] as LaunchDependencies).let {
            ListenerRegistry.create(it).addListener(this)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            this.setContentWithAppTheme {
                // The screen passes up a phone number, and the fragment opens the dialer with it.
                LaunchScreen(viewModel) { phoneNumber ->
                    this@UpdateFragment.openDialer(phoneNumber)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // HardUpdate starts the immediate check, SoftUpdate starts the flexible one, and None does
        // nothing; each emitted event starts a new check.
        collectOnStart(viewModel.updateState) { state ->
            when (state) {
                UpdateViewModel.UpdateEvent.HardUpdate -> checkForHardUpdate()
                UpdateViewModel.UpdateEvent.SoftUpdate -> checkForSoftUpdate()
                UpdateViewModel.UpdateEvent.None -> Unit
            }
        }
    }

    private companion object {
        /**
         * The two codes tell the flows apart in the activity result, but only the hard code is
         * inspected there.
         */
        private const val HARD_UPDATE_REQUEST_CODE = 423
        private const val SOFT_UPDATE_REQUEST_CODE = 424
    }
}
