package app.core

/**
 * What the mood history's screen does: the view model's handlers, and the names the screen calls
 * them by.
 */
interface ScreenActions {
    fun onEventTriggered(event: HistoryDay)
    fun reset()
    fun selectIndex(index: Int)
    fun screenOpened()
    fun eventPassed()
    fun onSaveButtonPressed()
    fun onErrorButtonPress()

    fun onDayClicked(day: HistoryDay) = onEventTriggered(day)
    fun onSelectedItemChanged(index: Int) = selectIndex(index)
    fun onFirstTimeOpened() = reset()
    fun onAddEmotionClicked() = onSaveButtonPressed()
    fun onProposalClicked() = onErrorButtonPress()
    fun onProposalClosed() = screenOpened()
}

/**
 * What the mood history's screen shows: the link to open, the days with their emotions and the
 * selected one, the day strip, loading and the selected page.
 */
interface ScreenStateHolder {
    fun getEvent(): IState<String?>
    fun getItems(): IState<Pair<List<HistoryDay>, Int?>>
    fun getNames(): IState<List<HistoryDay>>
    fun getIsLoading(): IState<Boolean>
    fun getPage(): IState<Int?>
}
