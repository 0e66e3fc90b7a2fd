/*
 * Declares the contract for a chat screen view model. Subclasses publish the screen state and
 * banner flows, and implement one handler per user action. Each alias method below forwards to one
 * abstract handler, so all behaviour lives in the subclass. It also extends
 * DefaultLifecycleObserver, so it can receive lifecycle callbacks once registered with an owner.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.flow.StateFlow

abstract class BaseChatScreen(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandlerDelegate>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers),
    DefaultLifecycleObserver {

    /** The screen's state; [MainScreenUiState]'s defaults are the loading screen. */
    abstract val uiState: StateFlow<MainScreenUiState>

    /** The banner's image and the page it opens; null until a banner has loaded. */
    abstract val bannerImageUrl: StateFlow<String?>
    abstract val bannerUrl: StateFlow<String?>

    /**
     * The base class gives these handlers no body, so a subclass decides all their effects,
     * including any updates to uiState.
     */
    abstract fun onEventsCollapse()
    abstract fun onEventsClick()
    abstract fun onNotificationsDisabledDialogDismiss()
    abstract fun onEventClick(event: Event)
    abstract fun onSubscriptionTypeDialogDismiss()
    abstract fun onMenuItemClick(menuItemType: MenuItemType)
    abstract fun onNotificationsClick()
    abstract fun onProposalClose()
    abstract fun onProposalActionClick()
    abstract fun onRefresh()
    abstract fun onSubscriptionSelected(option: SubscriptionOption?)
    abstract fun onBannerClick()
    abstract fun onBackPressed()

    /**
     * Callers may omit the parameters, and the subclass then receives null. Kotlin does not let
     * overrides declare their own default, so this one always applies.
     */
    abstract fun onChatWithMedicalAssistant(chatInitParams: ChatInitParams? = null)

    // The screen's callbacks name the same actions so.
    fun onCollapseClick() = onEventsCollapse()
    fun onCollapsedEventsClick() = onEventsClick()
    fun onDisabledDialogShowed() = onNotificationsDisabledDialogDismiss()
    fun onExitFromSubscriptions() = onSubscriptionTypeDialogDismiss()
    fun onMenuTherapyItemClick(item: MenuItemType) = onMenuItemClick(item)
    /**
     * Both callback names lead to the same handler, so either one triggers a single
     * onMenuItemClick call.
     */
    fun onMenuTherapyItemClicked(item: MenuItemType) = onMenuItemClick(item)
    fun onNotificationsAction() = onNotificationsClick()
    fun onProposalClick() = onProposalActionClick()
    fun onProposalClicked() = onProposalActionClick()
    fun onProposalCloseClicked() = onProposalClose()
    fun onBannerClicked() = onBannerClick()
}
