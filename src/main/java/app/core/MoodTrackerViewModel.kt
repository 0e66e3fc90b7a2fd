/*
 * Backs a mood-tracker calendar screen by wrapping an EmotionTracker built from the injected
 * cache, config, resources and analytics. `startObservers` collects the tracker's history,
 * day-list and save-flag flows into observable state, and the overridden getters expose that state
 * to the UI. Saving, or a save flag that arrives as false, routes to an emotion select screen.
 * Before routing, a snack listener is registered so a returned UserEmotion action shows a
 * confirmation snackbar. Screen, header and footer heights set the initial scroll shift.
 */
package app.core

import android.content.Context
import java.time.ZonedDateTime

internal class MoodTrackerViewModel(
  private val initParams: ScreenOpenedEvent,
  private val context: Context,
  private val systemMessageNotifier: SystemMessageNotifier,
  private val resourcesProvider: ResourcesProvider,
  private val moodTrackerStarter: MoodTrackerStarter,
  private val remoteConfig: RemoteConfigReader,
  private val emotionsCacheSource: EmotionsCacheSource,
  analyticsProvider: AnalyticsProvider,
  router: Router,
  launchStarter: LaunchStarter,
  exceptionHandlers: List<GlobalExceptionHandler>,
) : BaseAuthViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

  private var scrollToToday = false

  private val repository by lazy { EmotionTracker(emotionsCacheSource, remoteConfig, resourcesProvider, analyticsProvider) }

  private val headerHeight: Float by LazyUtils.unsafeLazy { DimenUtils.dpToPx(76f, context) }
  private val footerHeight: Float by LazyUtils.unsafeLazy { DimenUtils.dpToPx(52f, context) }
  private val screenHeight: Int by LazyUtils.unsafeLazy { DimenUtils.screenHeight(context) }

  // Fractional part of half a screen of rows, converted back to pixels
  private val pageOffset: Float by LazyUtils.unsafeLazy {
    // For example, with a screen height of 1920 px and a density of 3, the header is 228 px and
    // the footer is 156 px. Then (1920 − 228) / 156 / 2 ≈ 5.423. Its fractional part 0.423 × 156
    // gives a pageOffset of 66 px.
    val pageShift = (screenHeight - headerHeight) / footerHeight / 2
    (pageShift - pageShift.toInt()) * footerHeight
  }

  /**
   * Any action reaches this listener, but only a UserEmotion shows the snackbar.
   */
  private val userEmotionListener: ActionListener = ActionListener { if (it is UserEmotion) showSavedSnackbar() }

  private val selectedIndex = imState<Int?>(null)
  private val pageIndex: IState<Int?> = imState(null)
  private val days = imState<List<HistoryDay>>(listOf())
  /**
   * This pairs the history list with the selected emotion's index, which is null when nothing is
   * selected.
   */
  private val dayEmotions: IState<Pair<List<HistoryDay>, Int?>> = imState(listOf<HistoryDay>() to null)
  private val pendingDay = imState<String?>(null)

  private var loading = imState(true)

  init {
    startObservers()
    trackScreenOpen()
    pageIndex.value = pageOffset.toInt()
  }

  override fun onEventTriggered(event: HistoryDay) {
    selectedIndex.value = repository.indexOf(event)
  }

  override fun reset() {
    // Restores the selection to the index captured at the last history update and ends the loading
    // state.
    selectedIndex.value = dayEmotions.value.second
    loading.value = false
  }

  override fun selectIndex(index: Int) {
    repository.selectEmotion(EmotionCode.fromIndex(index))
  }

  override fun getEvent(): IState<String?> = pendingDay

  override fun getItems(): IState<Pair<List<HistoryDay>, Int?>> = dayEmotions

  override fun getNames(): IState<List<HistoryDay>> = days

  override fun getIsLoading(): IState<Boolean> = loading

  override fun getPage(): IState<Int?> = selectedIndex

  override fun screenOpened() {
    emotionsCacheSource.setActive(active = true)
    scrollToInitialPage()
  }

  override fun eventPassed() {
    getEvent().value = null
  }

  override fun onSaveButtonPressed() {
    val date = ZonedDateTime.now()
    val dayToEdit = repository.currentDay()
    val currentDate = dayToEdit?.date ?: date

    val isToday = DateTimeUtils.isSameDay(currentDate, date)
    // For today, the current clock time is placed on that date: a stored 00:00 becomes, say,
    // 14:05:30. A past day keeps its own stored time.
    val editDate = if (DateTimeUtils.isSameDay(currentDate, date)) {
      currentDate.withHour(date.hour).withMinute(date.minute).withSecond(date.second)
    } else {
      currentDate
    }
    analyticsProvider.track(AnalyticsEvent.MoodTrackingCalendarAdd(isToday))
    // A null current day counts as empty, so onboarding is shown only when today has no saved
    // emotions.
    val isDayEmpty = repository.currentDay()?.emotionItems.isNullOrEmpty()

    loadHistory(
      date = editDate,
      showOnboarding = isDayEmpty && isToday
    )
  }

  override fun onErrorButtonPress() {
    screenOpened()
    // The URL stays pending in `pendingDay` until the UI calls `eventPassed`, which clears it.
    getEvent().value = remoteConfig.moodtrackerSurveyUrl
  }

  private fun scrollToInitialPage() {
    // The unrounded shift (about 5.42 in the example above) is passed as the scroll position. This
    // runs from init and again on each `screenOpened`.
    val pageShift = (screenHeight - headerHeight) / footerHeight / 2
    launchCancellable {
      repository.scrollToPosition(pageShift)
    }.register()
  }

  private fun loadHistory(date: ZonedDateTime = ZonedDateTime.now(), showOnboarding: Boolean) {
    scrollToToday = showOnboarding
    // The listener is set before navigating so that a save on the select screen can trigger the
    // snackbar.
    router.setSnackListener(userEmotionListener)

    val route = moodTrackerStarter.createEmotionSelectScreen(
      EmotionSelectInitParams(
        date = date,
        screenOpenedSource = initParams.screenOpenedSource
      ),
      showBackground = false
    )
    router.navigateTo(route)
  }

  private fun onUpdate(emotions: List<HistoryDay>) {
    dayEmotions.value = emotions to repository.selectedEmotion()?.index
  }

  private fun showSavedSnackbar() {
    systemMessageNotifier.show(resourcesProvider.getString(StringRes.emotion_saved_snack), ColorResources.support_303)
  }

  private fun startObservers() {
    scrollToInitialPage()
    launchCancellable {
      repository.observeHistory().collect { onUpdate(it) }
    }.register()

    launchCancellable {
      repository.observeDayList().collect { days.value = it }
    }.register()

    launchCancellable {
      repository.observeSaveFlag().collect {
        // A false save flag opens the select screen for the current time, with onboarding shown.
        if (!it) {
          loadHistory(showOnboarding = true)
        }
      }
    }.register()
  }

  private fun trackScreenOpen() {
    analyticsProvider.track(AnalyticsEvent.MoodTrackingCalendarOpen(initParams.screenOpenedSource))
  }

  interface MoodTrackerViewModelFactory {
    fun create(initParams: ScreenOpenedEvent): MoodTrackerViewModel
  }
}
