/*
 * Shows a tracking period as a seven-column calendar grid with day-of-week headers and a popup for
 * marking days. showCalendar pads the range of duration days from startDate back to Monday and
 * forward to Sunday. It turns each date into a cell whose state depends on today, the range and
 * the given marks, and hands the cells to the adapter. setupAdapter must be called first, because
 * items are dropped while calendarAdapter is null. Tapping today or a past day opens a yes/no
 * popup that calls the stored callback with that date and mark, while future days show a message
 * instead. When today is unmarked, a listener opens its popup as soon as its cell is attached.
 */
package com.core.team.tracker.impl.ui.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.core.CalendarAdapter
import app.core.CalendarItem
import app.core.CalendarMark
import app.core.DateTrackItemDelegate
import app.core.DayOfWeekDelegate
import app.core.DayState
import app.core.DrugPopup
import app.core.LocaleProvider
import app.core.StringResources4
import app.core.TrackDialogState
import app.core.isSameDay
import app.core.startOfDay
import java.time.DayOfWeek
import java.time.ZonedDateTime

class TrackCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.recyclerview.widget.RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Null until setupAdapter runs; every later use is null-safe, so earlier calls have no effect.
     */
    private var calendarAdapter: CalendarAdapter? = null
    private val popup = DrugPopup(context)
    /**
     * Created for the first unmarked today item and then kept: later calls to todayMarkerFor
     * return the same marker.
     */
    private var todayMarker: TodayMarker? = null
    /**
     * Both popup fields are replaced on every showCalendar call, and buttons built afterwards read
     * the current values.
     */
    private var popupTitle: String = ""
    private var popupCallback: (ZonedDateTime, CalendarMark) -> Unit = { _, _ -> }

    /**
     * Opens the popup for its item when a grid cell showing that item's day number is attached.
     */
    private inner class TodayMarker(private val item: CalendarItem.TrackDateItem) : OnChildAttachStateChangeListener {
        private fun isDayOfMonthView(view: View): Boolean {
            val textView = view as? TextView
            // Only the displayed text is compared with the day number, for example "5" for the
            // 5th.
            return textView?.text == item.date.dayOfMonth.toString()
        }

        override fun onChildViewAttachedToWindow(view: View) {
            // A cell is expected to be a FrameLayout whose first child holds the day text; any
            // other child is ignored.
            if (view !is FrameLayout) return
            if (isDayOfMonthView(view.getChildAt(0))) {
                // Posted so that the cell is laid out first, since showPopup returns silently when
                // findViewByPosition finds no view.
                view.post { showPopup(item, buildButtons(item.date)) }
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) = Unit
    }

    /**
     * The callbacks capture date, so pressing yes for 12 March calls popupCallback with 12 March
     * and Positive.
     */
    private fun buildButtons(date: ZonedDateTime): TrackDialogState.TrackButtons {
        return TrackDialogState.TrackButtons(
            title = popupTitle,
            buttonYes = context.getString(StringResources4.popup_button_yes),
            buttonNo = context.getString(StringResources4.popup_button_no),
            yesCallback = { popupCallback(date, CalendarMark.Positive) },
            noCallback = { popupCallback(date, CalendarMark.Negative) }
        )
    }


    /**
     * Both ends are included: a start of the 3rd and an end of the 5th give the 3rd, 4th and 5th.
     * An end before the start yields only startDate.
     */
    private fun datesBetween(startDate: ZonedDateTime, endDate: ZonedDateTime): List<ZonedDateTime> {
        val dates = mutableListOf(startDate)
        while (dates.last().isBefore(endDate)) dates.add(dates.last().plusDays(1))
        return dates
    }

    private fun datesBefore(startDate: ZonedDateTime): List<ZonedDateTime> {
        // A Thursday start (value 4) gives 3 days, listed Monday to Wednesday after the reversal;
        // a Monday start gives the empty range 1..0.
        val daysNumber = startDate.dayOfWeek.value - DayOfWeek.MONDAY.value
        return (1..daysNumber).map { startDate.minusDays(it.toLong()) }.reversed()
    }

    private fun datesAfter(endDate: ZonedDateTime): List<ZonedDateTime> {
        // A Friday end (value 5) gives 7 − 5 = 2 days, Saturday and Sunday; a Sunday end adds
        // none.
        val daysNumber = DayOfWeek.SUNDAY.value - endDate.dayOfWeek.value
        return (1..daysNumber).map { endDate.plusDays(it.toLong()) }
    }

    private fun endDateOf(startDate: ZonedDateTime, duration: Int): ZonedDateTime {
        // A duration of 1 ends on startDate, and a duration of 7 ends six days later.
        return startDate.plusDays(duration - 1L)
    }

    private fun todayMarkerFor(item: CalendarItem.TrackDateItem): TodayMarker {
        val marker = todayMarker ?: TodayMarker(item)
        todayMarker = marker
        return marker
    }

    private fun buildDayStates(
        startDate: ZonedDateTime,
        endDate: ZonedDateTime,
        allDates: List<ZonedDateTime>,
        markedDates: Map<ZonedDateTime, CalendarMark>
    ): List<CalendarItem.TrackDateItem> {
        // Marks are looked up by exact map key, so keys must equal the dates stepped from
        // startDate, time and zone included.
        val currentDate = ZonedDateTime.now().startOfDay()

        return allDates.mapNotNull { date ->
            when {
                // Today is checked first, so it gets a current state even when it falls in the
                // padding.
                date.isSameDay(currentDate) -> {
                    val dayState = when (markedDates[date]) {
                        CalendarMark.Positive -> DayState.AnsweredPositiveCurrent
                        CalendarMark.Negative -> DayState.AnsweredNegativeCurrent
                        else -> DayState.EmptyCurrent
                    }
                    CalendarItem.TrackDateItem(date, dayState, onClick = { showPopup(it, buildButtons(date)) })
                }
                !date.isBefore(startDate) && !date.isAfter(endDate) -> {
                    when {
                        date.isAfter(currentDate) -> CalendarItem.TrackDateItem(
                            date = date,
                            state = DayState.EmptyFuture,
                            onClick = { showPopup(it, TrackDialogState.TrackMessage(context.getString(StringResources4.popup_message_cant_track))) }
                        )

                        date.isBefore(currentDate) -> {
                            val dayState = when (markedDates[date]) {
                                CalendarMark.Positive -> DayState.AnsweredPositivePast
                                CalendarMark.Negative -> DayState.AnsweredNegativePast
                                else -> DayState.EmptyPassed
                            }
                            CalendarItem.TrackDateItem(date, dayState, onClick = { showPopup(it, buildButtons(date)) })
                        }

                        else -> null
                    }
                }
                else -> CalendarItem.TrackDateItem(date, DayState.Excluded)
            }
        }
    }

    /**
     * Seven columns make each row one week, and the seven header items fill the first row.
     */
    fun setupAdapter(localeProvider: LocaleProvider) {
        calendarAdapter = CalendarAdapter.create(
            listOf(
                DateTrackItemDelegate(),
                DayOfWeekDelegate(localeProvider),
            )
        )
        this.adapter = calendarAdapter
        layoutManager = GridLayoutManager(context, 7)
    }

    fun showCalendar(
        startDate: ZonedDateTime,
        duration: Int,
        markedDates: Map<ZonedDateTime, CalendarMark>,
        popupTitle: String,
        popupCallback: (ZonedDateTime, CalendarMark) -> Unit
    ) {
        this.popupTitle = popupTitle
        this.popupCallback = popupCallback
        val endDate = endDateOf(startDate, duration)
        val allDates = mutableListOf<ZonedDateTime>().apply {
            addAll(datesBefore(startDate))
            addAll(datesBetween(startDate, endDate))
            addAll(datesAfter(endDate))
        }
        // DayOfWeek.entries starts on Monday, which matches the padding that starts each week on
        // Monday.
        val daysOfWeekItems = DayOfWeek.entries.map { CalendarItem.DayOfWeekItem(it) }
        val dateItems = buildDayStates(startDate, endDate, allDates, markedDates)

        calendarAdapter?.setItems(daysOfWeekItems + dateItems)
        // Runs after setItems so that the marker search sees the new items.
        attachTodayMarker()
    }

    private fun showPopup(item: CalendarItem.TrackDateItem, content: TrackDialogState) {
        // Get anchor dimensions and position
        val pos = calendarAdapter?.items?.indexOf(item) ?: return
        // Nothing is shown when the item is not in the adapter or its cell is not laid out.
        val anchor = layoutManager?.findViewByPosition(pos) ?: return
        val loc = IntArray(2)
        anchor.getLocationInWindow(loc)
        // The anchor is the horizontal centre of the cell in window coordinates: a cell at x 200
        // with width 100 gives 250.
        val anchorX = loc[0] + anchor.width / 2
        val windowWidth = width
        popup.show(content, anchorX, windowWidth, anchor)
    }

    /** The day's popup is a window of its own: it leaves with the calendar. */
    override fun onDetachedFromWindow() {
        popup.dismiss()
        super.onDetachedFromWindow()
    }

    private fun attachTodayMarker() {
        // Only an unmarked today (EmptyCurrent) gets the automatic popup; a today that already has
        // a mark does not.
        val todayItem = calendarAdapter?.items
            ?.filterIsInstance<CalendarItem.TrackDateItem>()
            ?.find { it.state == DayState.EmptyCurrent }

        if (todayItem != null) {
            val marker = todayMarkerFor(todayItem)
            // Removing the marker first keeps it from being registered twice when showCalendar is
            // called again.
            removeOnChildAttachStateChangeListener(marker)
            addOnChildAttachStateChangeListener(marker)
        }
    }
}
