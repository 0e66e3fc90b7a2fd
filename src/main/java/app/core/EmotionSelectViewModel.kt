/*
 * Drives the emotion picker screen. On creation it logs the screen-open event, builds a date
 * header, fills the circle list with every MoodTrackingItem in sortOrder and preselects the first
 * one. Picking a circle, or calling onEvent, updates the title and description pair and the
 * current item in eventFlow. onStart reads that item, logs the tap and opens the add-note screen.
 * It also registers a listener that shows a snackbar when a UserEmotion comes back.
 */
package app.core

import com.core.team.moodtracker.impl.ui.circleview.CircleViewItem
import com.core.team.moodtracker.impl.ui.model.EmotionCircleViewItem
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

internal class EmotionSelectViewModel @AssistedInject constructor(
    @Assisted private val initParams: MoodTrackingParams,
    private val resourcesProvider: ResourcesProvider,
    private val moodTrackerStarter: MoodTrackerStarter,
    localeProvider: LocaleProvider,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards CoroutineExceptionHandlerFlow>,
) : BaseMoodViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {

    /**
     * The DI graph supplies every constructor argument except initParams, which the caller passes
     * to create.
     */
    @AssistedFactory
    interface Factory2 {

        fun create(initParams: MoodTrackingParams): EmotionSelectViewModel

    }

    /**
     * Holds one circle item per MoodTrackingItem and is filled only in init.
     */
    private val _state = StateFactory.createState<MutableList<EmotionCircleViewItem>>(mutableListOf())
    override val state get() = _state

    /**
     * Holds the date header text built in init, not a loading flag.
     */
    private val _loaderState = StateFactory.createState<String?>(null)
    override val loadingFlow get() = _loaderState

    /**
     * selectMood sets this to emotion.getAll() for the chosen emotion.
     */
    private val _errorState = StateFactory.createState<List<Emotion>>(emptyList())
    override val errorFlow get() = _errorState

    private val _selectedItem = StateFactory.createState<EmotionCircleViewItem?>(null)
    fun getSelectedItem() = _selectedItem

    override val eventFlow get() = _eventFlow
    /**
     * Holds the current selection. onStart does nothing while it is null.
     */
    private val _eventFlow = StateFactory.createState<MoodTrackingItem?>(null)

    override val dataFlow get() = _dataFlow
    /**
     * Holds the title and description strings of the selection, resolved through
     * resourcesProvider.
     */
    private val _dataFlow = StateFactory.createState<Pair<String, String>?>(null)

    init {
        trackScreenView(screenOpenedSource = initParams.screenOpenedSource)

        // When the relative text equals the plain day-month text, it is shown once. Otherwise the
        // relative part comes first, then a comma, then the day-month part.
        _loaderState.value = DateFormatUtils.formatRelativeDate(
            date = initParams.date,
            resourcesProvider = resourcesProvider,
            locale = localeProvider.locale
        ).let { relativeDate ->
            val simpleDate = DateFormatUtils.formatDayMonth(initParams.date, localeProvider.locale)
            if (relativeDate != simpleDate) {
                "$relativeDate, $simpleDate"
            } else {
                simpleDate
            }
        }
        // The sort makes both the list order and the default pick follow sortOrder. first() throws
        // if all() returns an empty list.
        val selectEmotions = MoodTrackingItem.all().sortedBy { it.sortOrder }
        _state.value = selectEmotions
            .map {
                EmotionCircleViewItem(it)
            }
            .toMutableList()

        //select by default first found in emotions
        selectMood(selectEmotions.first())
    }

    /**
     * Any CircleViewItem that is not an EmotionCircleViewItem throws ClassCastException here.
     */
    override fun onCircleSelected(item: CircleViewItem) {
        selectMood((item as EmotionCircleViewItem).emotion)
    }

    override fun onStart() {
        _eventFlow.value?.let {
            trackEmotionTap(it)

            val addNoteItem = moodTrackerStarter.createAddNoteScreen(
                AddNoteArgs(
                    userEmotion = UserEmotion(emotion = it, createDate = initParams.date)
                )
            )
            // The listener is set before navigating, so handleNewEmotion is already in place when
            // the add-note screen opens.
            router.setEmotionListener(::handleNewEmotion)
            router.navigateTo(addNoteItem)
        }
    }

    /**
     * Unlike selectMood, this leaves the selected circle and errorFlow unchanged.
     */
    override fun onEvent(event: MoodTrackingItem) {
        _dataFlow.value = Pair(
            resourcesProvider.getString(event.titleRes),
            resourcesProvider.getString(event.descRes)
        )
        _eventFlow.value = event
    }

    private fun trackEmotionTap(event: MoodTrackingItem) {
        analyticsProvider.track(
            event = AnalyticsEvent.MoodTrackingChooseStart(
                emotion = resourcesProvider.getString(event.titleRes)
            )
        )
    }

    private fun trackScreenView(screenOpenedSource: String) {
        analyticsProvider.track(
            event = AnalyticsEvent.MoodTrackingChooseOpen(source = screenOpenedSource)
        )
    }

    /**
     * Results that are not a UserEmotion are ignored. The snackbar call runs in a launched
     * coroutine.
     */
    private fun handleNewEmotion(newUserEmotion: Any) {
        if (newUserEmotion is UserEmotion) {
            launch {
                router.showSnackThenDismiss(newUserEmotion)
            }.observe()
        }
    }

    /**
     * Updates every piece of selection state in one place. init uses it for the default pick.
     */
    private fun selectMood(emotion: Emotion2) {
        _errorState.value = emotion.getAll()
        _selectedItem.value = EmotionCircleViewItem(emotion)
        _dataFlow.value = Pair(
            resourcesProvider.getString(emotion.titleRes),
            resourcesProvider.getString(emotion.descRes)
        )
        _eventFlow.value = emotion
    }

}
