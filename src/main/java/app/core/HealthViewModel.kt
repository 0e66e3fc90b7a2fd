/*
 * Holds one screen's state in a MutableStateFlow and fills it from two sources: a question list
 * from the interactor and, when the remote config flag isMeditopia is set, meditation cards that
 * end in a link card. Every write goes through updateState, which merges only its non-null
 * arguments, so parallel coroutines change only their own fields. loadData runs these two loads in
 * parallel and then applies any pending section scroll. A running question load is kept in loadJob
 * and reused instead of starting a second one.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.core.AnalyticsEvent.OpenMeditopiaAudio
import app.core.AnalyticsEvent.OpenMeditopiaPromocodes
import app.core.AnalyticsEvent.OpenPopularQuestions
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HealthViewModel @AssistedInject constructor(
    private val healthInteractor: DoctorListLoader,
    private val usefulKmpRepository: AppRepository,
    private val resourcesProvider: ResourcesProvider,
    private val remoteConfig: RemoteConfigReader,
    private val meditationStarter: MeditationStarter,
    private val popularQuestionsStarter: PopularQuestionsStarter,
    private val meditationMapper: MeditationMapper,
    @Assisted args: HealthArgs?,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
) : BasePresenter2<UsefulUiState, HealthArgs>(analyticsProvider,
  router,
  launchStarter,
  exceptionHandlers) {

  /**
   * Starts with loading = true, so the first collected state already shows progress.
   */
  private val stateFlow = MutableStateFlow(UsefulUiState(loading = true))
  /**
   * Non-null only while a question load runs; it is cleared on success or failure, so the next
   * onResume or loadData can start a fresh load.
   */
  private var loadJob: ChatJob? = null
  private var pendingSection: SectionType? = null

  init {
    // Loading begins as soon as the presenter is built, before any lifecycle callback.
    loadData()
  }

  @AssistedFactory
  interface Factory {
    fun create(args: HealthArgs?): HealthViewModel
  }

  override fun scrollToTop() {
    updateState(scrollToTop = true)
  }

  override fun resetPosition() {
    // Writes null directly because updateState treats a null argument as "keep the current value".
    stateFlow.update { it.copy(position = null, scrollToTop = false) }
  }

  override fun refresh() {
    updateState(scrollToTop = false)
  }

  override fun getStateFlow() = stateFlow

  override fun onResume(owner: LifecycleOwner) {
    // Reuses a question load that is still running rather than starting another one.
    getOrStartLoadJob()
  }

  override fun handleEvent(question: PopularQuestion) {
    retainJob {
      safeLaunch {
        analyticsProvider.track(OpenPopularQuestions(question.alias.value, question.type.value))
        popularQuestionsStarter.openPopularQuestion(question.id)?.let(router::navigateTo)
        // Marks the question as visited by swapping in a copy, because the state holds whole lists
        // that are replaced, not changed in place.
        val updatedQuestions = stateFlow.value.questions.toMutableList()
        val index = updatedQuestions.indexOfFirst { item -> item.id == question.id }
        updatedQuestions[index] = updatedQuestions[index].copy(visited = true)
        updateState(questions = updatedQuestions)
      }.onError(Logger::e)
    }
  }

  override fun loadData(reset: Boolean) {
    retainJob {
      safeLaunch {
        // A reset shows the refreshing indicator instead of the full loading one. The empty string
        // clears an earlier error, which a null would leave in place.
        updateState(loading = !reset, refreshing = reset, error = "")
        val jobQuestions = getOrStartLoadJob()
        // Both loads run at once and are joined before the scroll, so section indexes come from
        // the final lists.
        val jobMeditations = launch { fetchPopularQuestions() }
        jobQuestions?.join()
        jobMeditations.join()
        scrollToPendingSection()
        updateState(loading = false, refreshing = false)
      }.onError(::onRefreshFailed)
    }
  }

  private fun getOrStartLoadJob(): ChatJob {
    var job = loadJob
    if (job == null) {
      job = retainJob {
        safeLaunch {
          val questions = healthInteractor.loadDoctors()
          updateState(questions = questions)
          loadJob = null
        }.onError { error ->
          loadJob = null
          showError(error)
        }
      }
      loadJob = job
    }
    return job
  }

  private fun scrollToPendingSection() {
    val sections = listOf(
      UsefulMenuItem(stateFlow.value.questions, SectionType.POPULAR_QUESTIONS),
      UsefulMenuItem(stateFlow.value.meditationItems, SectionType.MEDITATIONS)
    )

    val pending = pendingSection
    if (pending != null) {
      // Only sections with items are counted. For example, with no questions, MEDITATIONS gets
      // index 0 instead of 1.
      val index = sections
        .filter { menuItem -> menuItem.items.isNotEmpty() }
        .indexOfSection(pending)
      // If the section is not found, it stays pending for a later load.
      if (index != RecyclerView.NO_POSITION) {
        updateState(position = index)
        pendingSection = null
      }
    }
  }

  /**
   * Returns the position of the first matching item, or -1, which equals RecyclerView.NO_POSITION
   * as checked by the caller.
   */
  private fun List<UsefulMenuItem>.indexOfSection(section: SectionType): Int {
    var index = 0
    for (menuItem in this) {
      if (menuItem.section == section) {
        return index
      }
      index++
    }
    return -1
  }

  private suspend fun fetchPopularQuestions() {
    // Without the flag the list is empty, so meditationItems keeps its earlier value.
    val questions =
      if (!remoteConfig.isMeditopia) emptyList()
      else usefulKmpRepository.getPopularQuestions(resourcesProvider.getString(R.string.app_string))

    if (questions.isNotEmpty()) {
      updateState(meditationItems = buildItems(questions))
    }
  }

  private fun buildItems(questionModel: List<MeditationKmpModel>): List<MediaItem> {
    // The link card always goes last, so three models give four cards.
    return questionModel.map(::toQuestionItem) + createMoreMeditationsItem()
  }

  private fun toQuestionItem(question: MeditationKmpModel) =
    MediaItem(
      title = question.title,
      imageUrl = healthInteractor.buildImageUrl(question.image),
      audioDuration = question.formattedDuration,
      onClick = {
        analyticsProvider.track(OpenMeditopiaAudio(question.alias))
        router.navigateTo(meditationStarter.start(MeditationRequest(meditationMapper.map(question))))
      }
    )

  private fun createMoreMeditationsItem(): MediaItem {
    return MediaItem(
      title = resourcesProvider.getString(R.string.more_meditations_on_meditopia),
      isLastCardMeditation = true,
      onClick = {
        analyticsProvider.track(OpenMeditopiaPromocodes)
        router.navigateTo(meditationStarter.startMeditations())
      }
    )
  }

  /**
   * Handles a failed question load. Unlike onRefreshFailed, it leaves refreshing unchanged.
   */
  private fun showError(error: Throwable) {
    Logger.e(error)
    nonFatalExceptionsLogger.log(WrappedCauseException(error))
    updateState(loading = false, error = error.mapError().message)
  }

  private fun onRefreshFailed(error: Throwable) {
    Logger.e(error)
    nonFatalExceptionsLogger.log(WrappedThrowable(error))
    updateState(loading = false, refreshing = false, error = error.mapError().message)
  }

  private fun updateState(
    position: Int? = null,
    loading: Boolean? = null,
    refreshing: Boolean? = null,
    questions: List<PopularQuestion>? = null,
    meditationItems: List<MediaItem>? = null,
    scrollToTop: Boolean? = null,
    error: String? = null
  ) {
    // Arguments left null keep their current values. update retries the copy if another coroutine
    // wrote the state in between.
    stateFlow.update {
      it.copy(
        position = position ?: it.position,
        loading = loading ?: it.loading,
        refreshing = refreshing ?: it.refreshing,
        questions = questions ?: it.questions,
        meditationItems = meditationItems ?: it.meditationItems,
        scrollToTop = scrollToTop ?: it.scrollToTop,
        error = error ?: it.error
      )
    }
  }
}
