/*
 * Adapts onDayClicked into a (HistoryDay) -> Unit callback; invoke routes each day through
 * onDayClicked2.
 */
package app.core

internal class DayClickedRef(private val receiver: BaseAuthViewModel) : (HistoryDay) -> Unit {
    override fun invoke(p1: HistoryDay) {
        onDayClicked2(p1)
    }

    public fun onDayClicked2(p0: HistoryDay) {
        receiver.onDayClicked(p0)
    }
}
