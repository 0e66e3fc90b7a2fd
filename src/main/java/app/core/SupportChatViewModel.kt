/*
 * ViewModel for the screen shown when no doctor is available, which sends the user to a support
 * chat on release. Dagger's assisted injection supplies the per-screen NotAvailableDetails through
 * Factory, while the other dependencies come from the graph.
 */
package app.core

import app.core.AnalyticsEvent.TelemedNoTimeRequest
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class SupportChatViewModel @AssistedInject constructor(
    @Assisted private val initParams: NotAvailableDetails,
    private val supportChatStarter: SupportChatStarter,
    private val homeScreenStarter: HomeStarter,
    private val resourceProvider: ResourcesProvider,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionsHandler>,
) : NotAvailableDoctorsViewModel(analyticsProvider, launchStarter, router, exceptionHandlers) {

    /**
     * Tracks the analytics event first, then builds the chat parameters and navigates.
     */
    override fun release() {
        analyticsProvider.track(TelemedNoTimeRequest(initParams.details))

        // The answer text is the support message string formatted with the same details that are
        // sent to analytics.
        val chatInitParams = ChatInitParams(
            chatType = ChatType.SUPPORT,
            answerText = resourceProvider.getString(
                R.string.doctor_ask_support_message,
                initParams.details
            ),
        )

        // Starts a new root chain with the home screen followed by the support chat.
        router.newRootChainWith(
            homeScreenStarter.homeScreen(),
            supportChatStarter.createScreen(chatInitParams)
        )
    }

    /**
     * create takes only the assisted value; Dagger provides every other constructor argument.
     */
    @AssistedFactory
    interface Factory {

        fun create(initParams: NotAvailableDetails): SupportChatViewModel
    }
}
