/*
 * Loads one recommendation when the view model is created and keeps it in a StateFlow. The
 * composable draws the loading, error or content state from that flow. Retry runs the same load
 * again, and the doctor button opens the subscription choice through the router.
 */
package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * The composable takes this base type, so any subclass that exposes state and the two click
 * handlers can drive it.
 */
abstract class BaseRecommendationDetailsViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ErrorHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract val state: StateFlow<RecommendationDetailsState>
    abstract fun onRetryClick()
    abstract fun onDoctorClick()
}

/** One recommendation or checklist of the health index; one the doctor gives offers the subscription choice. */
class RecommendationDetailsViewModel(
    private val initParams: RecommendationDetailsInitParams,
    private val recommendationsRepository: AsyncStore,
    private val selectSubscriptionStarter: ExchangeFactory,
    private val selectSubscriptionTelemedNavigator: SubscriptionSelectionListener,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ErrorHandler>,
) : BaseRecommendationDetailsViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    fun interface Factory {
        fun create(initParams: RecommendationDetailsInitParams): RecommendationDetailsViewModel
    }

    /**
     * This property must stay above the init block, because properties initialize in order and
     * load reads state.
     */
    override val state = MutableStateFlow(RecommendationDetailsState())

    /**
     * The load starts once, when the view model is created. After that only onRetryClick loads
     * again.
     */
    init {
        load()
    }

    private fun load() {
        // Clearing error to "" matters because the composable treats an empty error as no error.
        // Without it, a retry would keep showing the old message.
        state.update { it.copy(loading = true, error = "") }
        launchSafely {
            val recommendation = recommendationsRepository.getPage(initParams.id)
            // The recommendation and loading = false are set in one update, so the screen never
            // sees loading end without the data.
            state.update { it.copy(recommendation = recommendation, loading = false) }
        }.onError { error ->
            logErrorResponse(error)
            // A mapped error with a null message becomes "", which the composable reads as no
            // error.
            state.update { it.copy(loading = false, error = mapError(error).message.orEmpty()) }
        }
    }

    override fun onRetryClick() = load()

    override fun onDoctorClick() {
        // The starter builds the subscription screen from the navigator, and the router pushes it.
        router.navigateTo(selectSubscriptionStarter.newCall(selectSubscriptionTelemedNavigator))
    }
}

@Composable
fun RecommendationDetailsContent(onBack: () -> Unit, controller: BaseRecommendationDetailsViewModel) {
    // The flow is only collected while the lifecycle is at least STARTED.
    val state by controller.state.collectAsStateWithLifecycle()
    val recommendation = state.recommendation
    Scaffold(
        topBar = { SmallToolbar(onBackClick = onBack) },
        containerColor = AppTheme.colors.background,
    ) { padding ->
        when {
            state.loading -> heartLoaderBox()
            state.error.isNotEmpty() -> errorState(onClick = controller::onRetryClick, message = state.error)
            recommendation != null -> Column(
                Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp)
            ) {
                h1Text(recommendation.name, Modifier.fillMaxWidth())
                body1Text(recommendation.description, Modifier.padding(top = 8.dp), color = AppTheme.colors.textSecondary)
                body1Text(recommendation.url, Modifier.padding(top = 16.dp))
                // Only a doctor-given recommendation shows the button that opens the subscription
                // choice.
                if (recommendation.byDoctor) {
                    OutlinedAppButton(
                        text = stringResource(R.string.personal_risks_discuss).uppercase(),
                        onClick = controller::onDoctorClick,
                        modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                    )
                }
            }
        }
    }
}
