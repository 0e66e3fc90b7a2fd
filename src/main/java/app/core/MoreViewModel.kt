/*
 * Backs the More settings screen by seeding a UI state flow with biometric availability and
 * turning lifecycle and base-class callbacks into state changes or router navigation. The
 * biometric fields are computed once at construction, in declaration order, and copied into the
 * initial state. All later state changes go through updateState, which merges only the values
 * passed.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class MoreViewModel(
    private val biometricPromptWrapper: KeyStore2,
    private val chatHandler: ChatApi2,
    private val logoutInteractor: LogoutInteractor,
    private val pinStarter: PinStarter,
    private val homeStarter: HomeStarter,
    private val moreStarter: MoreStarter,
    private val supportChatStarter: SupportChatStarter,
    private val accountKmpRepository: AccountRepository2,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<RequestExceptionHandler>
) : LoginSettingsViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {

    /**
     * Declared as var and before isFingerprintAuthAvailable so the key check below can switch it
     * off before the state flow is built.
     */
    private var hasBiometricFeature = biometricPromptWrapper.isAvailable()

    // A failing key check also turns the biometric feature off
    private val isFingerprintAuthAvailable = try {
        biometricPromptWrapper.hasValidKey()
    } catch (e: Exception) {
        hasBiometricFeature = false
        false
    }

    private val state = MutableStateFlow(
        LoginSettingsUiState(
            hasBiometricFeature = hasBiometricFeature,
            isFingerprintAuthAvailable = isFingerprintAuthAvailable
        )
    )

    override fun createState() = state

    override fun onCreate() {
        // The steps run in order in one coroutine: the chat connects, the user is logged out, the
        // account and analytics user id are cleared, and then the launch screen becomes the new
        // root. A step that throws stops the ones after it.
        launch {
            chatHandler.connect()
            logoutInteractor.logout()
            accountKmpRepository.clearAccount()
            analyticsProvider.setUserId(null)
            router.newRootChainWith(launchStarter.create())
        }.bindToLifecycle()
    }

    override fun setLoading(loading: Boolean) {
        // The loading flag is stored as isFingerprintAuthAvailable. True then opens the menu, and
        // false deletes the stored fingerprint key.
        updateState(isFingerprintAuthAvailable = loading)
        if (loading) {
            openMoreMenu()
        } else {
            removeFingerprintKey()
        }
    }

    override fun onPause() {
        updateState(showCancelDialog = false)
    }

    override fun onStop() {
        updateState(showCancelDialog = true)
    }

    override fun refreshModel() {
        router.navigateTo(pinStarter.create())
    }

    override fun dismissAlertDialog() {
        router.navigateTo(supportChatStarter.create(ChatInitParams(ChatType.SUPPORT)))
    }

    fun updateState(
        showCancelDialog: Boolean? = null,
        hasBiometricFeature: Boolean? = null,
        isFingerprintAuthAvailable: Boolean? = null
    ) {
        // A null argument keeps the current value, so updateState(showCancelDialog = true) leaves
        // both biometric flags as they were.
        createState().update { current ->
            current.copy(
                showCancelDialog = showCancelDialog ?: current.showCancelDialog,
                hasBiometricFeature = hasBiometricFeature ?: current.hasBiometricFeature,
                isFingerprintAuthAvailable = isFingerprintAuthAvailable
                    ?: current.isFingerprintAuthAvailable
            )
        }
    }

    fun removeFingerprintKey() {
        biometricPromptWrapper.removeValue("FINGERPRINT_KEY")
    }

    fun openMoreMenu() = router.navigateTo(
        pinStarter.createMenu(
            ButtonModels.ButtonList(
                listOf(
                    homeStarter.create(HomeParams(HomeTab.MORE)),
                    moreStarter.create()
                )
            )
        )
    )

    fun interface Factory {
        fun create(): MoreViewModel
    }
}
