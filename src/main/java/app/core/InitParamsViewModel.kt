/*
 * Exposes a Boolean view state that starts true only when the assisted init params are positive,
 * and is reset to false when the screen attaches. Instances come from the assisted factory, which
 * supplies the params, while the analytics, launcher, router and exception handlers come from
 * injection.
 */
package app.core

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow

class InitParamsViewModel @AssistedInject constructor(
    @Assisted val initParams: FeedbackResultInitParams,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards BaseExceptionHandler>,
) : BaseScreenPresenterA<Boolean>(
    analyticsProvider,
    launchStarter,
    router,
    exceptionHandlers
) {
    private val state = MutableStateFlow(false)
    override val viewState: MutableStateFlow<Boolean>
        get() = state

    init {
        if(initParams.isPositive) {
            viewState.value = true
        }
    }

    /**
     * Any attach clears the flag, so a positive start value lasts only until the first onAttach
     * call.
     */
    override fun onAttach() {
        viewState.value = false
    }

    @AssistedFactory
    interface Factory {
        fun create(initParams: FeedbackResultInitParams): InitParamsViewModel
    }
}
