/*
 * Loads a doctor's reviews page by page and publishes them, along with an error text for the
 * screen. Construction calls refresh, which clears the error text, builds a Pager over
 * DoctorReviewPagingSource for initParams.doctorId and pushes each PagingData into sideEffects.
 * Failures that reach onError are logged and mapped into screenState.
 */
package app.core

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch

class DoctorReviewsViewModelImpl(
    val componentsProvider: DoctorsKmpRepository,
    val doctorReviewMapper: ReviewMapper,
    val initParams: DoctorIdArgs,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
): DoctorReviewsViewModel(analyticsProvider, launchStarter, router, exceptionHandlers) {
 
    private val sideEffectsFlow = StateFactory.createState(PagingData.empty<TelemedDoctorReview>())
    /**
     * An empty string means no error; handleError fills it in.
     */
    private val screenStateFlow = StateFactory.createState("")
 
    init {
        refresh()
    }

    override val screenState: MutableStateFlow<String>
        get() = screenStateFlow

    override val sideEffects: MutableStateFlow<PagingData<TelemedDoctorReview>>
        get() = sideEffectsFlow

    override fun refresh() {
        val program = launchSafely {
            // Clears any earlier error first, so a retry starts with a blank message.
            screenStateFlow.value = ""
            // The pager keeps at most 50 loaded reviews, which is about three pages of 15.
            val pager = Pager(config = PagingConfig(pageSize = 15, maxSize = 50)) {
                DoctorReviewPagingSource(
                    initParams.doctorId,
                    componentsProvider, doctorReviewMapper
                )
            }
            // Errors caught here are only logged and leave screenState unchanged.
            pager.flow.cachedIn(this)
                .catch { throwable ->
                    Logger.logError(throwable)
                }
                .collect{
                    sideEffects.value =
                        it
                }
        }.onError { throwable ->
            handleError(throwable)
        }
        program.detach()
    }

    private fun handleError(throwable: Throwable) {
        Logger.logError(throwable)
        val error = mapError(throwable)
        screenStateFlow.value = error.descriptionOrDefault
    }

    interface Factory {
        fun create(initParams: DoctorIdArgs): DoctorReviewsViewModelImpl
    }
}
